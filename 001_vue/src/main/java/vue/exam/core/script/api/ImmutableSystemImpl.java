/*
 * Presents a delivery to scripts as read-only views: most queries wrap the assessment, center,
 * delivery, user or administrator given to the constructor in a new wrapper object on every call,
 * with nothing cached. Lookups by id all start from getAssessment, so getSection walks every
 * section depth first through collect, while getItem, getResponse and the page counts go through
 * the items of the root section. The fields are final and set once, so the class keeps no state
 * beyond what the constructor receives. Action labels come from the button resources, and the date
 * and duration helpers parse their string arguments on each call.
 */
package vue.exam.core.script.api;

import com.dorlera.util.Date;
import com.dorlera.util.Validator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.ExamStore;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.util.Duration;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.sequencing.EntryJournal;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.info.Administrator;
import vue.exam.driver.info.CenterInfo;
import vue.exam.driver.info.DeliveryInfo;
import vue.exam.driver.info.InstallationDirectories;
import vue.exam.driver.info.ItemDescriptor;
import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * The delivery as scripts see it: the exam, its sections, items and responses, the
 * people and places of the delivery, and a few helpers.
 */
public class ImmutableSystemImpl implements ImmutableSystem {
    /**
     * The actions whose labels scripts can ask for; they are bound under their names
     * for the scripts run by the {@link vue.exam.core.script.GroovyScriptRunner}.
     */
    public enum Action {
        NEXT,
        PREVIOUS,
        REVIEW,
        END
    }

    /** the resource group of the action buttons */
    private static final String ACTION_BUTTONS = "actions"; //$NON-NLS-1$

    /**
     * Shared by all instances; log(String) writes at info level and log(Throwable) at error level.
     */
    private static final Category logger = Logger.getLogger(ImmutableSystemImpl.class);

    private final Assessment assessment;
    private final ResourceContainer resources;
    private final CenterInfo center;
    private final DeliveryInfo delivery;
    private final ExamStore examStore;
    private final ItemDescriptor user;
    private final InstallationDirectories installation;
    private final ImmutableDriverScript script;
    private final Administrator administrator;
    private final LookAndFeelController lookAndFeel;

    /**
     * Only assessment and resources are checked; the other arguments are stored as given, and the
     * methods that read them depend on what was passed.
     */
    protected ImmutableSystemImpl(Assessment assessment, ResourceContainer resources, CenterInfo center,
            DeliveryInfo delivery, ExamStore examStore, ItemDescriptor user, InstallationDirectories installation,
            ImmutableDriverScript script, Administrator administrator, LookAndFeelController lookAndFeel) {
        Validator.notNull("assessment", assessment); //$NON-NLS-1$
        Validator.notNull("resources", resources); //$NON-NLS-1$
        this.assessment = assessment;
        this.resources = resources;
        this.center = center;
        this.delivery = delivery;
        this.examStore = examStore;
        this.user = user;
        this.installation = installation;
        this.script = script;
        this.administrator = administrator;
        this.lookAndFeel = lookAndFeel;
    }

    /**
     * The duration of a source, extended by an amount of time unless the delivery
     * started before a date.
     *
     * @param durationSource the duration, in milliseconds
     * @param startDate the date (yyyy-MM-dd) from which deliveries get the extension,
     *        <code>null</code> or empty for all
     * @param durationExtension the extension, <code>null</code> or empty for none
     * @param extensionUnitOfTime the unit of the extension, a {@link TimeUnit} name
     */
    @Override
    public Duration findAdjustedDuration(String durationSource, String startDate, String durationExtension,
            String extensionUnitOfTime) {
        // The source must be a decimal long after trimming, or parseLong throws
        // NumberFormatException.
        long duration = Long.parseLong(durationSource.trim());
        // With no extension the plain duration is returned before startDate or the unit is looked
        // at, so those may then be anything.
        if (durationExtension == null || durationExtension.trim().isEmpty()) {
            return new Duration(duration);
        }
        // A blank or null startDate skips the date check, so every delivery gets the extension.
        if (startDate != null && !startDate.trim().isEmpty()) {
            try {
                // The parsed date is midnight of that day in the default time zone, and a new
                // formatter is built on each call.
                java.util.Date from = new SimpleDateFormat("yyyy-MM-dd").parse(startDate.trim()); //$NON-NLS-1$
                // The test is strict: a delivery dated before that midnight keeps the plain
                // duration, while one at or after it falls through to the extension.
                if (delivery.getDeliveryDate().before(from)) {
                    return new Duration(duration);
                }
            } catch (ParseException ex) {
                // An unparseable date becomes an IllegalArgumentException whose message is the
                // date string.
                throw new IllegalArgumentException(startDate, ex);
            }
        }
        // The unit name is matched case-insensitively, so "minutes" selects MINUTES; an unknown
        // name makes valueOf throw IllegalArgumentException.
        TimeUnit unit = TimeUnit.valueOf(extensionUnitOfTime.trim().toUpperCase(Locale.ROOT));
        // Example: a source of 3600000, an extension of "15" and a unit of "minutes" give 3600000
        // + 900000 = 4500000 ms.
        return new Duration(duration + unit.toMillis(Long.parseLong(durationExtension.trim())));
    }

    @Override
    public String formatCurrentDate(String language, String country, String format) {
        // Formats the current moment in the default time zone, with the locale built from language
        // and country and a new formatter on each call.
        return new SimpleDateFormat(format, new Locale(language, country)).format(new java.util.Date());
    }

    @Override
    public String formatDate(Date date) {
        // Uses the default date style of the default locale.
        return formatDate(date, DateFormat.getDateInstance());
    }

    @Override
    public String formatDate(Date date, DateFormat format) {
        return date.format(format);
    }

    @Override
    public String getActionLabel(Action action) {
        // The button is looked up by the lowercase action name, so NEXT reads the "next" button of
        // the action buttons group, and the label is that button's text.
        return resources.getButtonResource(ACTION_BUTTONS, action.name().toLowerCase(Locale.ROOT)).getText();
    }

    @Override
    public ImmutableAdministrator getAdministrator() {
        return new ImmutableAdministratorImpl(administrator);
    }

    /**
     * The exam has no reporting groups that scripts can see.
     */
    @Override
    public List<ImmutableReportingGroup> getAllReportingGroups() {
        // Always empty; getReportingGroup likewise always returns null, so hasReportingGroup is
        // always false.
        return Collections.emptyList();
    }

    /**
     * @return the assessment and all its sections, depth first
     */
    @Override
    public List<ImmutableSection> getAllSections() {
        List<ImmutableSection> sections = new ArrayList<ImmutableSection>();
        // The root comes first, then each child subtree in order (preorder), so a section always
        // precedes its descendants.
        collect(getAssessment(), sections);
        return sections;
    }

    /**
     * Recursion depth follows the nesting depth of the sections.
     */
    private static void collect(ImmutableSection section, List<ImmutableSection> sections) {
        sections.add(section);
        for (ImmutableSection child : section.getChildSections()) {
            collect(child, sections);
        }
    }

    @Override
    public ImmutableSection getAssessment() {
        // A new view is built on every call, so two calls return distinct objects.
        return new ImmutableSectionImpl(assessment.getRoot(), assessment);
    }

    @Override
    public ImmutableCenter getCenterInformation() {
        return new ImmutableCenter(center);
    }

    @Override
    public ImmutableItem getCurrentItem() {
        EntryJournal current = assessment.getSession().getCurrentJournalEntry();
        // Journal entries that are not item entries give null; an item entry is resolved by its id
        // through the assessment.
        return current instanceof ItemJournalEntry ? getItem(((ItemJournalEntry) current).getId()) : null;
    }

    /**
     * @return the position of the current item among the delivered ones, from 1; 0 if there is none
     */
    @Override
    public int getCurrentPageNumber() {
        ImmutableItem current = getCurrentItem();
        if (current == null) {
            return 0;
        }
        // Pages are counted from 1 in the order of the root's items and matched by name, so a
        // current item that is third in that list returns 3.
        int page = 1;
        for (ImmutableItem item : getAssessment().getItems()) {
            if (item.getName().equals(current.getName())) {
                return page;
            }
            page++;
        }
        // Reached only when the current item's name is not among the root's items.
        return 0;
    }

    @Override
    public ImmutableSection getCurrentSection() {
        ImmutableItem current = getCurrentItem();
        return current == null ? null : current.getParent();
    }

    @Override
    public ImmutableDelivery getDeliveryInformation() {
        return new ImmutableDeliveryImpl(delivery);
    }

    @Override
    @Deprecated
    public List<String> getDisplayTextResponses(String responseId, String itemId) {
        // Every response whose name matches responseId, ignoring case, adds its value; an unknown
        // item gives an empty list, not null.
        List<String> result = new ArrayList<String>();
        ImmutableItem item = getItem(itemId);
        if (item != null) {
            for (ImmutableResponse response : item.getResponses()) {
                if (response.getName().equalsIgnoreCase(responseId)) {
                    result.add(response.getValue());
                }
            }
        }
        return result;
    }

    @Override
    public ImmutableDriverScript getDriverScript() {
        return script;
    }

    /**
     * @return the override of the assessment's duration; none (0) unless a subclass gives one
     */
    @Override
    public long getDurationOverride() {
        return 0;
    }

    @Override
    public ImmutableExam getExamInformation() {
        return new ImmutableExamImpl(assessment);
    }

    @Override
    @Deprecated
    public long getITSOptions() {
        // Always 0, as is getITSTimeExtension.
        return 0;
    }

    @Override
    @Deprecated
    public long getITSTimeExtension() {
        return 0;
    }

    @Override
    public Installation getInstallation() {
        return installation;
    }

    @Override
    public ImmutableItem getItem(String id) {
        return getAssessment().getItem(id);
    }

    @Override
    public int getNumberOfPages() {
        // Counts the same list that getCurrentPageNumber walks, so page numbers run from 1 to this
        // count.
        return getAssessment().getItems().size();
    }

    @Override
    public List<String> getOpenObjectBankNames() {
        List<String> names = new ArrayList<String>();
        // Only the names of the banks are copied, in the order the store lists them.
        for (ExamStore.ObjectBank bank : examStore.listOpenObjectBanks()) {
            names.add(bank.getName());
        }
        return names;
    }

    @Override
    @Deprecated
    public LinkedList<ImmutablePageEntry> getPageEntries() {
        return getAssessment().getPageEntries();
    }

    @Override
    @Deprecated
    public LinkedList<ImmutablePageEntry> getPageEntries(String id) {
        ImmutableSection section = getSection(id);
        // An unknown section gives an empty list rather than null.
        return section == null ? new LinkedList<ImmutablePageEntry>() : section.getPageEntries();
    }

    @Override
    public ImmutableReportingGroup getReportingGroup(String reportingGroupName) {
        return null;
    }

    @Override
    public ImmutableResponse getResponse(String id) {
        // Items are scanned in order, and the first item that holds a response with this id wins.
        for (ImmutableItem item : getAssessment().getItems()) {
            ImmutableResponse response = item.getResponse(id);
            if (response != null) {
                return response;
            }
        }
        return null;
    }

    @Override
    public ImmutableSection getSection(String id) {
        // The first section in depth-first order whose name equals id exactly wins; the assessment
        // itself is included.
        for (ImmutableSection section : getAllSections()) {
            if (section.getName().equals(id)) {
                return section;
            }
        }
        return null;
    }

    @Override
    @Deprecated
    public String getSectionScore(String sectionId, String variableName) {
        ImmutableSection section = getSection(sectionId);
        // Returns null when the section is unknown, otherwise whatever the section reports for
        // that variable.
        return section == null ? null : section.getScore(variableName);
    }

    @Override
    public ImmutableUser getUser() {
        return new ImmutableUserImpl(user);
    }

    @Override
    public ImmutableVariable getVariable(String name, String sectionId) {
        ImmutableSection section = getSection(sectionId);
        return section == null ? null : section.getVariable(name);
    }

    @Override
    public boolean hasColorAccommodationsEnabled() {
        // Any scheme other than the default counts as a color accommodation.
        return !lookAndFeel.getColorScheme().isDefault();
    }

    @Override
    public boolean hasItem(String id) {
        return getItem(id) != null;
    }

    @Override
    public boolean hasReportingGroup(String reportingGroupName) {
        return getReportingGroup(reportingGroupName) != null;
    }

    @Override
    public boolean hasResponse(String id) {
        return getResponse(id) != null;
    }

    @Override
    public boolean hasSection(String id) {
        return getSection(id) != null;
    }

    @Override
    public boolean hasZoomAccommodationsEnabled() {
        // Exact comparison: any zoom factor other than 1.0 counts as a zoom accommodation.
        return lookAndFeel.getCurrentZoomFactor().getFactor() != 1.0;
    }

    @Override
    public void log(String message) {
        logger.info(message);
    }

    @Override
    public void log(Throwable throwable) {
        // The stack trace is logged at error level, with the throwable's message, which may be
        // null, as the log text.
        logger.error(throwable.getMessage(), throwable);
    }
}
