/*
 * Lists what a script can query about the running exam: sections, items, responses, reporting
 * groups, variables, people, center and delivery details, plus date formatting, duration
 * adjustment and logging. Only accessors and two log methods are declared, with no setters.
 * Deprecated members remain alongside their replacements, such as getSectionScore next to
 * getVariable and page-entry lists next to item lookups.
 */
package vue.exam.core.script.api;

import com.dorlera.util.Date;

import java.text.DateFormat;
import java.util.LinkedList;
import java.util.List;

import vue.exam.core.util.Duration;

public interface ImmutableSystem extends Scriptable
{

	public Duration findAdjustedDuration(String durationSource, String startDate, String durationExtension, String extensionUnitOfTime);
	
	public String formatCurrentDate(String language, String country, String format);
	
	public String formatDate(Date date);
	
	public String formatDate(Date date, DateFormat format);
	
	/**
	 * The parameter type is nested in ImmutableSystemImpl, so this interface cannot compile
	 * without that class.
	 */
	public String getActionLabel(ImmutableSystemImpl.Action action);
	
	public ImmutableAdministrator getAdministrator();
	
	public List<ImmutableReportingGroup> getAllReportingGroups();
	
	public List<ImmutableSection> getAllSections();
	
	public ImmutableSection getAssessment();
	
	public ImmutableCenter getCenterInformation();
	
	public ImmutableItem getCurrentItem();
	
	public int getCurrentPageNumber();
	
	public ImmutableSection getCurrentSection();
	
	public ImmutableDelivery getDeliveryInformation();
	
	@Deprecated
	public List<String> getDisplayTextResponses(String responseId, String itemId);
	
	public ImmutableDriverScript getDriverScript();
	
	public long getDurationOverride();
	
	public ImmutableExam getExamInformation();
	
	@Deprecated
	public long getITSOptions();
	
	@Deprecated
	public long getITSTimeExtension();
	
	public Installation getInstallation();
	
	public ImmutableItem getItem(String id);
	
	public int getNumberOfPages();
	
	public List<String> getOpenObjectBankNames();
	
	@Deprecated
	public LinkedList<ImmutablePageEntry> getPageEntries();

	@Deprecated
	public LinkedList<ImmutablePageEntry> getPageEntries(String id);
	
	public ImmutableReportingGroup getReportingGroup(String reportingGroupName);
	
	public ImmutableResponse getResponse(String id);
		
	public ImmutableSection getSection(String id);
	
	@Deprecated
	public String getSectionScore(String sectionId, String variableName);
	
	public ImmutableUser getUser();
	
	public ImmutableVariable getVariable(String name, String sectionId);
	
	public boolean hasColorAccommodationsEnabled();
	
	public boolean hasItem(String id);
	
	public boolean hasReportingGroup(String reportingGroupName);
	
	public boolean hasResponse(String id);
	
	public boolean hasSection(String id);
	
	public boolean hasZoomAccommodationsEnabled();
	
	public void log(String message);
	
	public void log(Throwable throwable);

}
