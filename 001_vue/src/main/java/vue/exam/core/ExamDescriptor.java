package vue.exam.core;

/**
 * Describes the exam that a compiler parser is reading; handed to its listeners.
 */
public interface ExamDescriptor {
}
