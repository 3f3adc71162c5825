/*
 * An immutable carrier of one issue mode string, fixed at construction and read through
 * getIssueMode.
 */
package event;

/** 别处选定的出单方式（"Y" 线上、"N" 线下）。 */
public class IssueModeEvent {
    private String issueMode;

    public IssueModeEvent(String issueMode) {
        this.issueMode = issueMode;
    }

    public String getIssueMode() {
        return issueMode;
    }
}
