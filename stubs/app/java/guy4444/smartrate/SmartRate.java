/*
 * Stand-in for the rating dialog library guy4444.smartrate, which no registry here serves. It holds
 * only what the app calls: a plain AlertDialog with a RatingBar that hands the stars to a callback.
 */
package guy4444.smartrate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

public class SmartRate {

    public interface CallBack_UserRating {
        void userRating(int rating);
    }

    /**
     * From openStoreFromXStars stars up (-1: never) the library sends the user to the app store;
     * there is no store here, so the stars only go to the callback.
     */
    public static void Rate(Activity activity, String title, String continueText, int mainColor,
                            int openStoreFromXStars, final CallBack_UserRating callBack) {
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setProgressTintList(ColorStateList.valueOf(mainColor));
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(frame)
                .setPositiveButton(continueText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.userRating((int) ratingBar.getRating());
                    }
                })
                .show();
    }
}
