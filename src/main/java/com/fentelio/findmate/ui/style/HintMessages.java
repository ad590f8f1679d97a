/*
 * Supplies the text of profile-improvement hints, keyed by negative integer ids from -7 to -1.
 */
package com.fentelio.findmate.ui.style;

public final class HintMessages {
    /**
     * Any id outside -7..-1, including zero and positive ids, returns null, so callers must check
     * for null before showing a hint.
     */
    public static String getHintMessage(int id) {
        switch (id) {
            // Ids are matched exactly; -7 concerns a private profile, while -6 and -5 both concern
            // the description.
            case -7:
                return "Your profile is currently set to private, people will not be able to message you or see you in search results";
            case -6:
                return "Your description is looking a little short, want to tell people a bit more about yourself?";
            case -5:
                return "Write a description to let people know who you are, what you like, and what you are looking for";
            case -4:
                return "Add a personal headline to your profile";
            case -3:
                return "Answer more questions to improve your match results";
            case -2:
                return "Answer some questions to help us find you matches";
            case -1:
                return "Your profile looks better with more photos, want to add some more?";
            default:
                return null;
        }
    }
}
