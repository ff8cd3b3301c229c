/*
 * Turns a key/value string into a Swing TabSet. parseTabSet reads the map through ListParser,
 * rejects unknown keys, and takes one of two paths. An interval key yields an IntervalicTabSet
 * with a single alignment and leader. A tab-stop key yields one TabStop per listed position. Names
 * are looked up in a shared table filled at class load, and lengths are multiplied by 96.
 */
package vue.exam.driver.ui.swing.text;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

public class TabSetParser {
	
	private final static String intervalKey = xform("");
	private final static String leaderKey = xform("");
	private final static String alignmentKey = xform("");
	private final static String tabKey = xform("");
	/**
	 * checkKeys rejects any map key outside these four.
	 */
	private final static Set<String> validKeys = new HashSet<>(Arrays.asList(new String[] { alignmentKey, intervalKey, leaderKey, tabKey }));
	private final static float dpi = 96.0F;
	
	/**
	 * Both alignmentCode and leaderCode read this one map, so a name from either group is accepted
	 * by both.
	 */
	private final static Map<String, Integer> tabCodes = new HashMap<>(11);
	static {
		// names of the TabStop alignment and leader constants
		String[] keys = {
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				""
		};
		// codes[i] is stored under keys[i], so the two arrays must keep the same length and order.
		int[] codes = { 0, 2, 1, 4, 5, 0, 1, 2, 3, 4, 5 };
		for (int i = 0; i < keys.length; ++i) {
			tabCodes.put(xform(keys[i]), codes[i]);
		}
	}

	private static final String[] strings = {
			/* 0 */	xform(""),
			/* 1 */	xform(""),
			/* 2 */	xform(""),
			/* 3 */	xform(""),
			/* 4 */	xform(""),
			/* 5 */	xform(""),
			/* 6 */	xform(""),
			/* 7 */	xform(""),
			/* 8 */	xform(""),
			/* 9 */	xform(""),
			/* 10 */	xform(""),
			/* 11 */	xform(""),
			/* 12 */	xform(""),
			/* 13 */	xform(""),
			/* 14 */	xform("")
	};
	
	/**
	 * Builds the repeating set. Alignment and leader default to code 0 when absent. Example:
	 * interval "0.5" gives a step of 48 pixels.
	 */
	private static TabSet buildIntervalTabs(String interval, String alignment, String leader) {
		Validator.notEmpty(intervalKey, interval);
		float step = parseInterval(interval);
		int[] aa = parseAlignAndLeader(alignment, leader);
		return new IntervalicTabSet(toPixels(step), aa[0], aa[1]);
	}
	
	/**
	 * The stop list must be non-empty and non-decreasing. Shorter alignment or leader lists are
	 * padded by repeating their last entry, and an absent list gives code 0 for every stop.
	 */
	private static TabSet buildStopTabs(String tabs, String alignment, String leader) {
		Validator.notNull(strings[2], tabs);
		List<Float> stops = ListParser.parseFloats(tabs);
		checkAscending(stops);
		int[] aligns = parseAlignments(alignment, stops.size());
		int[] leaders = parseLeaders(leader, stops.size());
		TabStop[] ts = new TabStop[stops.size()];
		for (int i = 0; i < ts.length; ++i) {
			ts[i] = new TabStop(toPixels(stops.get(i)), aligns[i], leaders[i]);
		}
		return new TabSet(ts);
	}
	
	private static int alignmentCode(String alignment) {
		Integer c = tabCodes.get(alignment);
		if (c == null) {
			// A name missing from tabCodes throws with a formatted message.
			throw new IllegalArgumentException(String.format(strings[12], alignment));
		}
		return c;
	}
	
	private static int[] fillArray(final int length, final int value) {
		int[] ii = new int[length];
		for (int i = 0; i < ii.length; ++i) {
			ii[i] = value;
		}
		return ii;
	}
	
	private static float toPixels(float points) {
		// Example: 1.5 becomes 144.0.
		return points * dpi;
	}

	private static void checkAscending(List<Float> stops) {
		Validator.notEmpty(strings[9], stops);
		Float last = null;
		for (Float f : stops) {
			// The first element is compared with itself, so it passes. Equal neighbours are
			// allowed and only a drop throws: 1, 2, 2 passes, while 2, 1 throws.
			if (last == null) last = f;
			if (f.compareTo(last) < 0) {
				throw new IllegalArgumentException(strings[10]);
			}
			last = f;
		}
	}

	private static void checkKeys(Set<String> keys) {
		for (String k : keys) {
			if (!validKeys.contains(k)) {
				// The message names the offending key and the valid set.
				throw new IllegalArgumentException(String.format(strings[3], k, validKeys));
			}
		}
	}
	
	/**
	 * Exactly one float must parse. Zero is accepted and negatives are not: "2" returns 2.0, while
	 * "1,2" throws.
	 */
	private static float parseInterval(String interval) {
		Validator.notEmpty(strings[6], interval);
		List<Float> fs = ListParser.parseFloats(interval);
		if (fs.size() != 1) {
			throw new IllegalArgumentException(strings[8] + interval);
		}
		float x = fs.get(0);
		if (x < 0) {
			throw new IllegalArgumentException(strings[7] + interval);
		}
		return x;
	}
	
	/**
	 * Returns {alignment, leader}. Each given string must hold exactly one name, and a null
	 * argument leaves its slot at 0.
	 */
	private static int[] parseAlignAndLeader(String alignment, String leader) {
		int[] aa = new int[] { 0, 0 };
		if (alignment != null) {
			String[] ss = ListParser.parseStrings(alignment);
			if (ss.length != 1) {
				throw new IllegalArgumentException(strings[5] + alignment);
			}
			aa[0] = alignmentCode(ss[0]);
		}
		if (leader != null) {
			String[] ss = ListParser.parseStrings(leader);
			if (ss.length != 1) {
				throw new IllegalArgumentException(strings[4] + leader);
			}
			aa[1] = leaderCode(ss[0]);
		}
		return aa;
	}
	
	/**
	 * Gives one code per stop, and more names than stops throws. Example: four stops with names A,
	 * B give A, B, B, B.
	 */
	private static int[] parseAlignments(String alignment, final int length) {
		int[] aligns;
		if (alignment == null) {
			aligns = fillArray(length, 0);
		}
		else {
			String[] ss = ListParser.parseStrings(alignment);
			if (ss.length > length) {
				throw new IllegalArgumentException(strings[0]);
			}
			aligns = new int[length];
			int i = 0;
			for (; i < ss.length; ++i) {
				aligns[i] = alignmentCode(ss[i]);
			}
			// assume the rest have the last-specified alignment
			for (; i < aligns.length; ++i) {
				aligns[i] = aligns[i - 1];
			}
		}
		return aligns;
	}
	
	/**
	 * Same rules as parseAlignments, applied to leader names.
	 */
	private static int[] parseLeaders(String leader, final int length) {
		int[] leaders;
		if (leader == null) {
			leaders = fillArray(length, 0);
		}
		else {
			String[] ss = ListParser.parseStrings(leader);
			if (ss.length > length) {
				throw new IllegalArgumentException(strings[1]);
			}
			leaders = new int[length];
			int i = 0;
			for (; i < ss.length; ++i) {
				leaders[i] = leaderCode(ss[i]);
			}
			// assume the rest have the last-specified leader
			for (; i < leaders.length; ++i) {
				leaders[i] = leaders[i - 1];
			}
		}
		return leaders;
	}
	
	private static int leaderCode(String leader) {
		Integer c = tabCodes.get(leader);
		if (c == null) {
			throw new IllegalArgumentException(String.format(strings[11], leader));
		}
		return c;
	}
	
	/**
	 * Giving both the interval and tab-stop keys throws, and so does giving neither. Alignment and
	 * leader apply to whichever path runs.
	 */
	public static TabSet parseTabSet(String value) {
		Map<String, String> m = ListParser.parseMap(value);
		checkKeys(m.keySet());
		String key = m.get(intervalKey);
		// These locals shadow the static key fields, so the class name is needed to reach the
		// fields.
		String tabKey = m.get(TabSetParser.tabKey);
		String alignmentKey = m.get(TabSetParser.alignmentKey);
		String leaderKey = m.get(TabSetParser.leaderKey);
		if (key != null && tabKey != null) {
			throw new IllegalArgumentException(String.format(strings[14], TabSetParser.tabKey, intervalKey));
		}
		if (key != null) {
			return buildIntervalTabs(key, alignmentKey, leaderKey);
		}
		if (tabKey != null) {
			return buildStopTabs(tabKey, alignmentKey, leaderKey);
		}
		throw new IllegalArgumentException(strings[13]);
	}

	private TabSetParser() {
	}

	/**
	 * Only a one-character string gets this extra XOR before decodeString.
	 */
	private static char[] xorChars(String data) {
		char[] cc = data.toCharArray();
		if (cc.length == 1) {
			cc[0] ^= 0x13;
		}
		return cc;
	}
	
	/** Decodes an obfuscated string constant. */
	private static String xform(String data) {
		return decodeString(xorChars(data));
	}
	
	/**
	 * XORs each char in place with a key chosen by its index modulo 5, then interns the result.
	 */
	private static String decodeString(char[] data) {
		for (int i = 0; i < data.length; ++i) {
			int key;
			switch (i % 5) {
				case 0:
					key = 108;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 124;
					break;
				default:
					key = 19;
					break;
			}
			data[i] ^= key;
		}
		return new String(data).intern();
	}
}
