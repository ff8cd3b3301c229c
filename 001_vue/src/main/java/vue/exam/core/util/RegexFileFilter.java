package vue.exam.core.util;

import java.io.File;
import java.io.FileFilter;

import org.apache.oro.text.perl.Perl5Util;

/**
 * File filter which searches file names against a regular expression.
 * 
 */
final class RegexFileFilter implements FileFilter {

	/**
	 * The regular expression instance.
	 */
	final Perl5Util perl;

	/**
	 * The regular expression rule.
	 */
	final String regex;

	/**
	 * Creates new regular expression file filter.
	 *
	 * @param perl The regular expression instance.
	 * @param regex The regular expression rule.
	 */
	RegexFileFilter(Perl5Util perl, String regex) {
		this.perl = perl;
		this.regex = regex;
	}

	/**
	 * Checks the file against the filter.
	 *
	 * @param file A file to be checked.
	 * @return <code>true</code> if file is accepted, <code>false</code> otherwise.
	 */
	@Override
	public boolean accept(File file) {
		return perl.match(regex, file.getName());
	}

}
