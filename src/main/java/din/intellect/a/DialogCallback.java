/*
 * Contract the dialog builders use to report button choices and to fetch data.
 */
package din.intellect.a;

public interface DialogCallback {

     void onHelpChosen(int option);

     void onStageChanged(int stage);

     void onRatingChosen(int choice);

     boolean isVideoReady();

     String getMessageText();

     void onContinue();
}
