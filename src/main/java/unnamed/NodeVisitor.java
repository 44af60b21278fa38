/*
 * Callback pair: one call per Task with four boolean flags, another on leaving it.
 */
package unnamed;

public interface NodeVisitor {

    void visit(Task operation, boolean defaultValue, boolean hasAttachment, boolean highlightContent, boolean spreadData);

    void leave(Task item);
}
