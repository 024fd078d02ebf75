package example.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the game's data server, which cannot be had: it serves the files of one folder over
 * HTTP on 127.0.0.1 (HEAD and GET, the file's length; 404 for a missing file), one request at a time.
 * The installer reaches it through its setting Defs.DATA_SERVER_SETTING set to getUrl().
 */
public final class DataServer implements Runnable {
	private final File folder;
	private final ServerSocket socket;

	public DataServer(File folder) throws IOException {
		this.folder = folder;
		socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this, "DataServer");
		thread.setDaemon(true);
		thread.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + socket.getLocalPort() + "/";
	}

	public void close() throws IOException {
		socket.close();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				serve(client);
			} catch (Exception e) {
			}
		}
	}

	private void serve(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
		String[] request = in.readLine().split(" ");
		for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
		}
		File file = new File(folder, new File(request[1]).getName());
		OutputStream out = client.getOutputStream();
		if (!file.isFile()) {
			out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
			return;
		}
		out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + file.length() + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
		if ("GET".equals(request[0])) {
			try (InputStream data = new FileInputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int count = data.read(buffer); count > 0; count = data.read(buffer)) {
					out.write(buffer, 0, count);
				}
			}
		}
		out.flush();
	}
}
