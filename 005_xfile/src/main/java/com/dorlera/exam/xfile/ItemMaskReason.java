package com.dorlera.exam.xfile;

/** Specifies the reasons a test item may be masked.
 */
public enum ItemMaskReason {
	/** The test item has been taken by candidates.
	 */
	CAND,
	/** The test item has been shown in an expo or
	 * on the training side (or both).
	 */
	EXPO,
	/** The test item has been masked for some other reason.
	 */
	MISC,
	/** The test item is suspended.
	 */
	SUSP
}
