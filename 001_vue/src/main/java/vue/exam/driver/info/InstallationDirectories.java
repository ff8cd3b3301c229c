/*
 * Holds the eight directories of an installation and hands them out through the Installation
 * interface. The constructor checks the arguments in a fixed order: application, local
 * application, media, local media, result, event, system, temp. It throws IllegalArgumentException
 * at the first one that is null or does not exist, so every constructed object has all eight set
 * to paths that existed at that moment. The getters return the stored File objects unchanged.
 */
package vue.exam.driver.info;

import java.io.File;

import vue.exam.core.script.api.Installation;
import vue.exam.core.state.Event;

public class InstallationDirectories implements Installation {
	private static final String[] decodedStrings;
	/**
	 * The resolver checks localApplicationDirectory before this one, and localMediaDirectory
	 * before mediaDirectory.
	 */
	private final File applicationDirectory;
	private final File localApplicationDirectory;
	private final File mediaDirectory;
	private final File localMediaDirectory;
	private final File eventDirectory;
	private final File resultDirectory;
	private final File systemDirectory;
	/**
	 * Used by the resolver both as the target for extracted support files and as the last place
	 * searched.
	 */
	private final File tempDirectory;

	/**
	 * Existence is the only check, so a path naming a plain file passes; missing paths share one
	 * message prefix with the offending path appended, while each null argument has its own
	 * message.
	 */
	public InstallationDirectories(File applicationDirectory, File localApplicationDirectory, File mediaDirectory,
			File localMediaDirectory, File resultDirectory, File eventDirectory, File systemDirectory,
			File tempDirectory) {
		if (applicationDirectory == null) {
			throw new IllegalArgumentException(decodedStrings[0]);
		} else if (!applicationDirectory.exists()) {
			throw new IllegalArgumentException(decodedStrings[2] + applicationDirectory);
		} else if (localApplicationDirectory == null) {
			throw new IllegalArgumentException(decodedStrings[8]);
		} else if (!localApplicationDirectory.exists()) {
			throw new IllegalArgumentException(decodedStrings[2] + localApplicationDirectory);
		} else if (mediaDirectory == null) {
			throw new IllegalArgumentException(decodedStrings[1]);
		} else if (!mediaDirectory.exists()) {
			throw new IllegalArgumentException(decodedStrings[2] + mediaDirectory);
		} else if (localMediaDirectory == null) {
			throw new IllegalArgumentException(decodedStrings[7]);
		} else if (!localMediaDirectory.exists()) {
			throw new IllegalArgumentException(decodedStrings[2] + localMediaDirectory);
		} else if (resultDirectory == null) {
			throw new IllegalArgumentException(decodedStrings[5]);
		} else if (!resultDirectory.exists()) {
			throw new IllegalArgumentException(decodedStrings[2] + resultDirectory);
		} else if (eventDirectory == null) {
			throw new IllegalArgumentException(decodedStrings[4]);
		} else if (!eventDirectory.exists()) {
			throw new IllegalArgumentException(decodedStrings[2] + eventDirectory);
		} else if (systemDirectory == null) {
			throw new IllegalArgumentException(decodedStrings[3]);
		} else if (!systemDirectory.exists()) {
			throw new IllegalArgumentException(decodedStrings[2] + systemDirectory);
		} else if (tempDirectory == null) {
			throw new IllegalArgumentException(decodedStrings[6]);
		} else if (!tempDirectory.exists()) {
			throw new IllegalArgumentException(decodedStrings[2] + tempDirectory);
		} else {
			this.applicationDirectory = applicationDirectory;
			this.localApplicationDirectory = localApplicationDirectory;
			this.mediaDirectory = mediaDirectory;
			this.localMediaDirectory = localMediaDirectory;
			this.resultDirectory = resultDirectory;
			this.eventDirectory = eventDirectory;
			this.systemDirectory = systemDirectory;
			this.tempDirectory = tempDirectory;
			if (ItemDescriptor.bypassFlag) {
				Event.counter++;
			}
		}
	}

	/**
	 * Paths come back exactly as passed in, relative or not; the resolver calls getAbsoluteFile on
	 * the files it builds from them.
	 */
	@Override
	public File getApplicationDirectory() {
		return this.applicationDirectory;
	}

	@Override
	public File getEventDirectory() {
		return this.eventDirectory;
	}

	@Override
	public File getLocalApplicationDirectory() {
		return this.localApplicationDirectory;
	}

	@Override
	public File getLocalMediaDirectory() {
		return this.localMediaDirectory;
	}

	@Override
	public File getMediaDirectory() {
		return this.mediaDirectory;
	}

	@Override
	public File getResultDirectory() {
		return this.resultDirectory;
	}

	@Override
	public File getSystemDirectory() {
		return this.systemDirectory;
	}

	@Override
	public File getTempDirectory() {
		return this.tempDirectory;
	}

	// XOR-decodes the string constants with a five-character key
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		char[] key = { 10, 51, 22, 81, 77 };
		String[] decoded = new String[encoded.length];

		for (int keyIndx = 0; keyIndx < encoded.length; keyIndx++) {
			char[] keyDecoded = encoded[keyIndx].toCharArray();
			for (int index = 0; index < keyDecoded.length; index++) {
				keyDecoded[index] = (char) (keyDecoded[index] ^ key[index % 5]);
			}
			decoded[keyIndx] = (new String(keyDecoded)).intern();
		}

		decodedStrings = decoded;
	}
}
