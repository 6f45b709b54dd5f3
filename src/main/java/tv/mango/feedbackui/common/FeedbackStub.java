/*
 * Declares an empty public class in the feedback UI common package.
 */
package tv.mango.feedbackui.common;

public class FeedbackStub {
}
