/*
 * Starts an installed translator activity on a piece of text, with the device's default language
 * as the target. translateText asks the package manager for the newer activity class, then the
 * older one, and records which was found in useNewActivity. openTranslator then sends a VIEW
 * intent to the newer activity or a SEND intent to the older one. Until a probe has found the
 * newer activity, openTranslator targets the older class.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Locale;

public final class TranslateLauncher {
    private static String translateActivityNew = "com.google.android.apps.translate.translation.TranslateActivity";
    private static String translateActivityOld = "com.google.android.apps.translate.TranslateActivity";
    /**
     * Keeps its previous value when neither activity is found, so a failed probe does not undo an
     * earlier result.
     */
    private boolean useNewActivity = false;
    private String translatePackage = "com.google.android.apps.translate";

    /**
     * Both branches build the same intent and differ only in the activity class. Extras play no
     * part in intent resolution, so the text does not affect the answer; only whether that
     * explicit component resolves does.
     */
    private boolean hasTranslateActivity(String text, boolean new_version) {
        if (new_version) {
            // The locale's language code, for example "de" for a German default locale, is used as
            // the target language.
            String language = Locale.getDefault().getLanguage();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.putExtra("key_text_input", text);
            intent.putExtra("key_text_output", "");
            intent.putExtra("key_language_to", language);
            intent.putExtra("key_suggest_translation", "");
            intent.putExtra("key_from_floating_window", false);
            intent.setComponent(new ComponentName(this.translatePackage, translateActivityNew));
            intent.setPackage(this.translatePackage);
            return ActivityHolder.getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        } else {
            String language = Locale.getDefault().getLanguage();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.putExtra("key_text_input", text);
            intent.putExtra("key_text_output", "");
            intent.putExtra("key_language_to", language);
            intent.putExtra("key_suggest_translation", "");
            intent.putExtra("key_from_floating_window", false);
            intent.setComponent(new ComponentName(this.translatePackage, translateActivityOld));
            intent.setPackage(this.translatePackage);
            return ActivityHolder.getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        }
    }

    public final void openTranslator(String text) {
        String language = Locale.getDefault().getLanguage();
        Intent intent;
        // No availability check happens here: if the chosen activity is missing, startActivity
        // throws ActivityNotFoundException, so translateText or isEnabled should run first.
        if (useNewActivity) {
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.putExtra("key_text_input", text);
            intent.putExtra("key_text_output", "");
            intent.putExtra("key_language_to", language);
            intent.putExtra("key_suggest_translation", "");
            intent.putExtra("key_from_floating_window", false);
            intent.setComponent(new ComponentName(this.translatePackage, translateActivityNew));
            intent.setPackage(this.translatePackage);
            ActivityHolder.getActivity().startActivity(intent);
            return;
        }
        intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        // The older activity receives the text both as the standard SEND text extra and as
        // key_text_input, with an empty source language and the locale language under "to".
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.putExtra("key_text_input", text);
        intent.putExtra("from", "");
        intent.putExtra("to", language);
        intent.putExtra("key_suggest_translation", "");
        intent.putExtra("key_from_floating_window", false);
        intent.setComponent(new ComponentName(this.translatePackage, translateActivityOld));
        intent.setPackage(this.translatePackage);
        ActivityHolder.getActivity().startActivity(intent);
    }

    /** Whether a translator app is installed that openTranslator can start (see translateText). */
    public final boolean isEnabled() {
        // An empty text is enough for the probe, and the call also sets useNewActivity for later
        // openTranslator calls.
        return translateText("");
    }

    public final boolean translateText(String text) {
        // Example: with both activities installed the result is true and useNewActivity becomes
        // true; with only the older one, true and false; with neither, false. No text is
        // translated here.
        boolean hasTranslateActivity = hasTranslateActivity(text, true);
        if (hasTranslateActivity) {
            this.useNewActivity = true;
        } else {
            hasTranslateActivity = hasTranslateActivity(text, false);
            if (hasTranslateActivity) {
                this.useNewActivity = false;
            }
        }
        return hasTranslateActivity;
    }
}
