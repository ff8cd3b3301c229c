package vue.exam.driver.ui.components.documentsearch;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Search bar of a text: a search field searched as it is typed, buttons for the next and the previous match, options for
 * the case and whole words, and a close button whose listeners hide the bar.
 */
public class DocumentSearchPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** When set, the search loops leave early. */
	public static boolean flag;

	final DocumentSearchCriteria searchCriteria = new DocumentSearchCriteria();

	final JTextField searchPatternField = new JTextField(20);

	private final JButton closeButton;

	private DocumentSearch search;

	/**
	 * @param findLabel label of the search field.
	 * @param previousLabel text of the button that selects the previous match.
	 * @param nextLabel text of the button that selects the next match.
	 * @param matchCaseLabel text of the option for the case.
	 * @param wholeWordLabel text of the option for whole words.
	 * @param closeLabel text of the close button.
	 */
	public DocumentSearchPanel(String findLabel, String previousLabel, String nextLabel, String matchCaseLabel,
			String wholeWordLabel, String closeLabel) {
		super(new FlowLayout(FlowLayout.LEADING));
		final JButton previous = new JButton(previousLabel);
		final JButton next = new JButton(nextLabel);
		final JCheckBox matchCase = new JCheckBox(matchCaseLabel);
		final JCheckBox wholeWord = new JCheckBox(wholeWordLabel);
		closeButton = new JButton(closeLabel);
		add(new JLabel(findLabel));
		add(searchPatternField);
		add(previous);
		add(next);
		add(matchCase);
		add(wholeWord);
		add(closeButton);
		searchPatternField.getDocument().addDocumentListener(new DocumentSearchListener(this));
		final ActionListener forward = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				searchCriteria.setDirection(DocumentSearchCriteria.SearchDirection.FORWARD);
				notifySearch();
			}
		};
		searchPatternField.addActionListener(forward);
		next.addActionListener(forward);
		previous.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				searchCriteria.setDirection(DocumentSearchCriteria.SearchDirection.BACKWARD);
				notifySearch();
			}
		});
		matchCase.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				searchCriteria.setCaseSensitive(matchCase.isSelected());
				notifySearch();
			}
		});
		wholeWord.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				searchCriteria.setPatternWrapped(wholeWord.isSelected());
				notifySearch();
			}
		});
		setVisible(false);
	}

	/**
	 * @param search finds the matches in the text.
	 */
	public void configure(DocumentSearch search) {
		this.search = search;
	}

	/**
	 * @param listener told when the close button is pressed.
	 */
	public void addActionListener(ActionListener listener) {
		closeButton.addActionListener(listener);
	}

	/**
	 * Gives the search field the focus, once the panel is shown.
	 */
	public void takeFocus() {
		SwingUtilities.invokeLater(new SearchFieldFocusTask(this));
	}

	/**
	 * Selects the next match of the criteria in their direction, if there is a pattern.
	 */
	void notifySearch() {
		if (search == null || searchCriteria.getPattern().length() == 0) {
			return;
		}
		search.search(searchCriteria);
		searchCriteria.setChanged(false);
	}

	/**
	 * Forgets the matches.
	 */
	void notifyClear() {
		if (search != null) {
			search.clear();
		}
		searchCriteria.setChanged(true);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			notifyClear();
		}
	}
}
