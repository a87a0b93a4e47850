// A plain stand-in for the WiFi LED controller, a device that these machines lack. It is not the
// controller: it listens on Manager's port on this machine and prints each datagram it receives on
// one line, the command's name and then its bytes as unsigned numbers.
// Run: java stubs/Controller.java
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class Controller {
	static final int PORT = 8899;
	static final String[] COMMANDS = { "?", "STYLE_RGB", "STYLE_RGBW", "DIY_RGB", "DIY_RGBW", "COLOR_RGBW",
			"LOOP_RGB", "LOOP_DIY_RGB", "LOOP_RGBW", "LOOP_DIY_RGBW" };

	public static void main(String[] args) throws Exception {
		try (DatagramSocket socket = new DatagramSocket(PORT, InetAddress.getByName("127.0.0.1"))) {
			System.out.println("listening on 127.0.0.1:" + PORT);
			byte[] buffer = new byte[256];
			while (true) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				int command = packet.getLength() > 0 ? buffer[0] & 0xFF : 0;
				StringBuilder line = new StringBuilder(command < COMMANDS.length ? COMMANDS[command] : "?");
				for (int i = 0; i < packet.getLength(); i++) {
					line.append(' ').append(buffer[i] & 0xFF);
				}
				System.out.println(line);
			}
		}
	}
}
