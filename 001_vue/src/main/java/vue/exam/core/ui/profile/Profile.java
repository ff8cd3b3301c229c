package vue.exam.core.ui.profile;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A named set of candidate, test center, delivery and exam details, in sections of fixed fields.
 */
public interface Profile {

	/**
	 * @return the profile's name.
	 */
	String getName();

	/**
	 * @param section one of the profile's sections.
	 * @return the values of the section's fields.
	 */
	Map<Enum<?>, String> getSection(ProfileSection section);

	/**
	 * @param section one of the profile's sections.
	 * @param values a value for each field of the section.
	 * @throws IllegalArgumentException if a field of the section has no entry.
	 */
	void setSection(ProfileSection section, Map<Enum<?>, String> values);

	/** Fields of the candidate's section. */
	enum UserField {
		FIRST_NAME, LAST_NAME, ADDRESS_LINE_1, ADDRESS_LINE_2, POSTAL_CODE, CITY, STATE, COUNTRY, CANDIDATE_PRIMARY_ID,
		CANDIDATE_SECONDARY_ID
	}

	/** Fields of the test center's section. */
	enum TestCenterField {
		TEST_CENTER_ID
	}

	/** Fields of the delivery's section. */
	enum DeliveryField {
		REGISTRATION_ID, DELIVERY_DATE, CLIENT_REGISTRATION_ID, POOLED_BREAK_TIME_REMAINING
	}

	/** Fields of the exam's section. */
	enum ExamField {
		CLIENT_ID, CLIENT_NAME, SCORE_REPORT_NUMBER, SERIES_CODE
	}

	/** The sections of a profile, each with its fields. */
	enum ProfileSection {
		USER(UserField.values()), TEST_CENTER(TestCenterField.values()), DELIVERY(DeliveryField.values()), EXAM(ExamField.values());

		private final List<Enum<?>> fields;

		private ProfileSection(final Enum<?>[] fields) {
			this.fields = Collections.unmodifiableList(Arrays.<Enum<?>>asList(fields));
		}

		/**
		 * @return the section's fields, in order.
		 */
		public List<Enum<?>> getFields() {
			return fields;
		}

		/**
		 * @param name the name of one of the section's fields.
		 * @return that field.
		 * @throws IllegalArgumentException if the section has no field of that name.
		 */
		public Enum<?> getFieldFromString(final String name) {
			for (Enum<?> f : fields) {
				if (f.toString().equals(name)) {
					return f;
				}
			}
			throw new IllegalArgumentException(name);
		}
	}
}
