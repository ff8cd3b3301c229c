package vue.exam.core.util;

import com.dorlera.util.Validator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * Helpful static methods for streams and channels.
 * 
 */
public final class IoUtil {

	private static final String[] strings = getStrings();

	private static String[] getStrings() {
		final String[] two = new String[2];
		two[0] = decode("");
		two[1] = decode("");
		return two;
	}

	private static String decode(String source) {
		char[] chars = source.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 80;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 103;
				break;
			}
			chars[index] ^= key;
		}
		return new String(chars).intern();
	}

	/**
	 * Disabled constructor.
	 */
	private IoUtil() {
	}

	/**
	 * Copies all bytes from the readable channel to the writtable channel.
	 * Does not close or flush either channel.
	 *
	 * @throws IOException If an I/O error occurs.
	 */
	public static void copyChannel(ReadableByteChannel in, WritableByteChannel out) throws IOException {
		int flag;
        flag = Version.flag;
        ByteBuffer buffer = ByteBuffer.allocateDirect(16 * 1024);
		while (true) {
			if (-1 != (in.read(buffer))) {
				buffer.flip();
				out.write(buffer);
				buffer.compact();
				if (0 != flag) {
					break;
				}
			} else {
				buffer.flip();
				break;
			}
			if (0 != flag) {
				break;
			}
		}
		while (buffer.hasRemaining()) {
			out.write(buffer);
			if (0 != flag) {
				break;
			}
		}
	}

	/**
	 * Copies all bytes from the input stream to the output stream.
	 * Closes both streams when done.
	 *
	 * @param in The input stream to read from.
	 * @param out The output stream to write to.
	 * @throws IOException If an I/O error occurs.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		ReadableByteChannel inChannel = Channels.newChannel(in);
		WritableByteChannel outChannel = Channels.newChannel(out);
		copyChannel(inChannel, outChannel);
		inChannel.close();
		outChannel.close();
	}

	/**
	 * Copies all bytes from the input stream to the given file. Closes the input stream when done.
	 *
	 * @param in The input stream to read from.
	 * @param out The output file to write to.
	 * @throws IOException If an I/O error occurs.
	 */
	public static void copyToFile(InputStream in, File out) throws IOException {
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(out));
		try {
			copyStream(in, bos);
		} finally {
			bos.close();
		}
	}

	/**
	 * Copies all bytes from the input file to the output file.
	 *
	 * @param in The input file to read from.
	 * @param out The output file to write to.
	 * @throws IOException If an I/O error occurs.
	 */
	public static void copyFile(File in, File out) throws IOException {
		Validator.notNull(strings[1], in);
		Validator.notNull(strings[0], out);
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(in));
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(out));
			try {
				copyStream(bis, bos);
			} finally {
				bos.close();
			}
		} finally {
			bis.close();
		}
	}
}
