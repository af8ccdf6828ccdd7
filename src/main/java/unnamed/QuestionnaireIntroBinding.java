/*
 * View binding holding three ImageViews and one Button. The constructor stores fly, fish, shoes
 * and save into the left, right, center and action fields.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;

public final class QuestionnaireIntroBinding implements ViewHolder {
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final ImageView centerIcon;
    public final Button actionButton;

    public QuestionnaireIntroBinding(ImageView fly, ImageView fish, ImageView shoes, Button save) {
        this.leftIcon = fly;
        this.rightIcon = fish;
        this.centerIcon = shoes;
        this.actionButton = save;
    }
}
