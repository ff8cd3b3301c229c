// Writes the example exam archive target/example-exam.zip through the project's repository
// code: one assessment entry holding the assessment, its section and items as XML (the form
// vue.exam.core.content.RepositoryExamStore reads).
import vue.exam.core.repo.*;

var file = new java.io.File("target/example-exam.zip");
file.delete();
var repository = RepositoryFactory.createRepository(file, null, RepositoryFactory.ARCHIVE_REPOSITORY);
var entry = repository.addEntry("assessment", "demo");
var out = entry.getOutputStream();
out.write(("<assessment name='demo' title='Example exam'>"
    + "<section name='part1' title='Part 1'>"
    + "<multiple_choice_item name='q1' title='Capital' text='Which city is the capital of France?'/>"
    + "<drop_down_item name='q2' title='Colour' text='Pick the colour of the sky.'/>"
    + "<short_response_item name='q3' title='Sum' text='How much is 2 + 3?'/>"
    + "<essay_item name='q4' title='Essay' text='Describe your town.'/>"
    + "</section></assessment>").getBytes("UTF-8"));
out.close();
entry.close();
repository.close();
System.out.println("wrote " + file);
/exit
