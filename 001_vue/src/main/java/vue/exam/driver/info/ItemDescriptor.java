/*
 * Describes an item, keeping its code, region, variant, subject, level and topic as strings
 * normalized through StringUtil, along with an owner and a directory. It also holds a display
 * label and a sort key, both built once in the constructor and exposed only through getters.
 */
package vue.exam.driver.info;

import com.dorlera.util.StringUtil;

import java.io.File;

public final class ItemDescriptor {
	private final File directory;
	private final String subject;
	/**
	 * Starts empty so the first appended part, once trimmed, carries no leading space.
	 */
	private String label = "";
	private String sortKey = "";
	private final String topic;
	private final String level;
	private final AddressInfo owner;
	private final String code;
	private final String variant;
	private final String region;
	public static boolean bypassFlag;
	private static final String decodedStrings;

	/**
	 * label joins whichever of subject, level and topic are non-empty with single spaces. sortKey
	 * joins subject and level the same way, then a non-blank topic is put in front, followed by a
	 * separator constant. Example: subject Math, level 2 and topic Algebra give the label "Math 2
	 * Algebra" and a sortKey that starts with Algebra and ends with "Math 2".
	 */
	public ItemDescriptor(String code, String region, String variant, String subject, String level, String topic,
			AddressInfo owner, File directory) {
		this.code = StringUtil.asString(code);
		this.region = StringUtil.asString(region);
		this.variant = StringUtil.asString(variant);
		this.subject = StringUtil.asString(subject);
		this.level = StringUtil.asString(level);
		this.topic = StringUtil.asString(topic);
		this.owner = owner;
		this.directory = directory;
		if (!StringUtil.isEmpty(subject)) {
			this.label = (this.label + " " + subject).trim();
			this.sortKey = (this.sortKey + " " + subject).trim();
		}

		if (!StringUtil.isEmpty(level)) {
			this.label = (this.label + " " + level).trim();
			this.sortKey = (this.sortKey + " " + level).trim();
		}

		if (!StringUtil.isEmpty(topic)) {
			this.label = (this.label + " " + topic).trim();
			if (topic.trim().length() > 0) {
				this.sortKey = (topic + decodedStrings + this.sortKey).trim();
			}
		}

	}

	public File getDirectory() {
		return this.directory;
	}

	public String getSubject() {
		return this.subject;
	}

	public String getLabel() {
		return this.label;
	}

	public String getTopic() {
		return this.topic;
	}

	public String getLevel() {
		return this.level;
	}

	public AddressInfo getOwner() {
		return this.owner;
	}

	public String getCode() {
		return this.code;
	}

	public String getVariant() {
		return this.variant;
	}

	public String getRegion() {
		return this.region;
	}

	public String getSortKey() {
		return this.sortKey;
	}

	// XOR-decodes the string constant with a five-character key
	static {
		char[] keyDecoded = "".toCharArray();
		char[] key = { 121, 65, 117, 95, 68 };

		for (int index = 0; index < keyDecoded.length; index++) {
			keyDecoded[index] = (char) (keyDecoded[index] ^ key[index % 5]);
		}

		decodedStrings = (new String(keyDecoded)).intern();
	}
}
