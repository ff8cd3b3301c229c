package com.dorlera.exam.module.binding.as3;

/**
 * A version of the Flash Player ActiveX control.
 */
public final class FlashVersion
{
	/**
	 * The oldest player that runs the AS3 components.
	 */
	public static final FlashVersion MIN_VERSION = new FlashVersion(10, 0, 0, 0);

	private final int major;
	private final int minor;
	private final int revision;
	private final int build;

	public FlashVersion(int major, int minor, int revision, int build)
	{
		this.major = major;
		this.minor = minor;
		this.revision = revision;
		this.build = build;
	}

	/**
	 * @return the version as "major.minor.revision.build", e.g. "10.0.0.0"
	 */
	public String toCanonicalString()
	{
		return this.major + "." + this.minor + "." + this.revision + "." + this.build;
	}

	@Override
	public String toString()
	{
		return toCanonicalString();
	}
}
