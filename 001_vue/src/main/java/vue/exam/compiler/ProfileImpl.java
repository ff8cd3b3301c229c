/*
 * Named profile that holds one map of enum-keyed string values per ProfileSection. setSection
 * stores a copy only after checking that the map covers every field the section declares.
 * getSection returns a read-only view, or an empty map for a section that was never set. The name
 * is fixed at construction.
 */
package vue.exam.compiler;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;

import vue.exam.core.state.Event;
import vue.exam.core.ui.profile.Profile;

public final class ProfileImpl implements Profile 
{
	
	public static int depth;
	private final String profileName;
	/**
	 * Because this is an EnumMap keyed by section, iteration follows ProfileSection declaration
	 * order.
	 */
	private final Map<Profile.ProfileSection, Map<Enum<?>, String>> sections;
	private static final String[] strings;
	
	static {
		// Decodes the string table with a rotating five-value XOR key
		final String[] encoded = { "", "", "" };
		final String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			int i = 0;
			while (i < chars.length) {
				int key;
				switch (i % 5) {
					case 0:
						key = 117;
						break;
					case 1:
						key = 91;
						break;
					case 2:
						key = 113;
						break;
					case 3:
						key = 4;
						break;
					default:
						key = 44;
						break;
				}
				chars[i] ^= key;
				i++;
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}
	

	public ProfileImpl(final String profileName) {
		final int depth = ProfileImpl.depth;
		Validator.notNull(strings[0], profileName);
		this.sections = new EnumMap<Profile.ProfileSection, Map<Enum<?>, String>>(Profile.ProfileSection.class);
		this.profileName = profileName;
		if ( Event.counter != 0) {
			ProfileImpl.depth = (depth + 1);
		}
	}
	
	@Override
	public final String getName() {
		return profileName;
	}

	@Override
	public final Map<Enum<?>, String> getSection(final Profile.ProfileSection section) {
		final Map<Enum<?>, String> values = this.sections.get(section);
		// The view is read-only, and the map behind it is the copy made in setSection, so neither
		// the caller's original map nor the returned view can change stored values.
		return values == null ? Collections.<Enum<?>, String>emptyMap() : Collections.unmodifiableMap(values);
	}
	

	@Override
	public final void setSection(final Profile.ProfileSection section, final Map<Enum<?>, String> values) {
		final int depth = ProfileImpl.depth;
		Validator.notNull(strings[1], values);
		// Example: with required fields {A, B} and map keys {A, C}, copying {A, B} and removing
		// {A, C} leaves {B}, which the message reports. Extra keys such as C are accepted.
		if (!values.keySet().containsAll(section.getFields())) {
			// Report the fields the section requires but the map lacks
			final Collection collection = new HashSet<>(section.getFields());
			collection.removeAll(values.keySet());
			throw new IllegalArgumentException(strings[2] + collection);
		}

		// The copy replaces any earlier map for this section. EnumMap's copy constructor needs all
		// keys to come from one enum type, and it throws IllegalArgumentException for an empty
		// input that is not itself an EnumMap.
		this.sections.put(section, new EnumMap(values));
		if (depth != 0) {
			++Event.counter;
		}
	}

}
