package apputils.library.taskmanager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that starts a background task through {@link TaskManager#startTask}. It only
 * documents the call site; TaskManager runs a task whether or not its starter is marked.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TaskStartMethod {
}
