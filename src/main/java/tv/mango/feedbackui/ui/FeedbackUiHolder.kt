/*
 * Declares an empty class with no members or behavior.
 */
package tv.mango.feedbackui.ui

class FeedbackUiHolder
