/*
 * Loads, lists and saves Profile objects, either by name or from a given File, and writes them
 * back to files; a default profile is also available.
 */
package vue.exam.compiler;

import java.io.File;
import java.util.Collection;

import vue.exam.core.ui.profile.Profile;

public interface ProfileLoader
{

	Profile loadProfile(String name);

	Profile defaultProfile();

	Profile loadProfileFrom(File profiles, String name);

	Collection<Profile> listProfiles(File profiles);

	void saveProfileFrom(File profiles, String path);

	void saveProfileAs(File profiles, String path, String name);

	void saveProfileTo(File file, Profile profile);

}
