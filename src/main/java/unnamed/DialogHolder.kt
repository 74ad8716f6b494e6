/*
 * Builds and shows a dialog using one of two inflated content layouts. ListenerHolder collects
 * texts, listeners, an icon resource and flags through chained setters. Its create() inflates a
 * new DialogHolder, looks up the views, registers click listener objects built with the holder
 * itself, and then applies texts and visibility from the collected fields. show() is create()
 * followed by showDialog(). The DialogHolder overrides give the base dialog its layout, container
 * id, gravity and cancel flag.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Ref
import com.evtarix.base.driver.widget.ShadowButton
import com.torrofen.spcar.app.R

/**
 * The cancel flag is set per instance, and create() passes in the holder's own cancelable field.
 */
class DialogHolder(context: Context, private val cancelable: Boolean = true) :
    BaseCustomDialog<DialogHolder>(context, R.style.BaseBottomDialogThem) {
    override fun getCancelable(): Boolean = cancelable

    override fun getBaseLayout(): Int {
        return R.layout.dialog_dzcx_bottom
    }

    override fun getContainerId(): Int {
        return R.id.fl_container
    }

    /**
     * Gravity reported to the base dialog, used with the bottom dialog style passed to the base
     * constructor.
     */
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }


    /**
     * Builder for the common dialog.
     * @param context to build dialog from.
     * @param iconDialog uses the icon layout instead of the plain one.
     */
    class ListenerHolder(
        @JvmField var context: Context, @JvmField var iconDialog: Boolean = false
    ) {
        @JvmField
        var title: String? = null

        @JvmField
        var subTitle: String? = null

        @JvmField
        var positiveText: String? = null

        @JvmField
        var negativeText: String? = null

        /**
         * When non-null, create() hides the positive, negative and assist buttons and shows only
         * the neutral primary one.
         */
        @JvmField
        var neutralPrimaryText: String? = null

        /**
         * When non-null, create() shows only the assist button. This check runs after the neutral
         * primary one, so if both are set, only the assist button is left visible.
         */
        @JvmField
        var neutralAssistText: String? = null

        @JvmField
        var positiveClickListener: View.OnClickListener? = null

        @JvmField
        var negativeClickListener: View.OnClickListener? = null

        @JvmField
        var neutralPrimaryClickListener: View.OnClickListener? = null

        @JvmField
        var neutralAssistClickListener: View.OnClickListener? = null

        @JvmField
        var closeClickListener: View.OnClickListener? = null

        @JvmField
        var positiveDialogListener: DialogInterface.OnClickListener? = null

        @JvmField
        var negativeDialogListener: DialogInterface.OnClickListener? = null

        @JvmField
        var neutralPrimaryDialogListener: DialogInterface.OnClickListener? = null

        @JvmField
        var neutralAssistDialogListener: DialogInterface.OnClickListener? = null

        @JvmField
        var closeDialogListener: DialogInterface.OnClickListener? = null

        /**
         * -1 means no icon. create() only shows an icon when this is above zero and the icon
         * layout is used.
         */
        @JvmField
        var iconResId = -1

        /**
         * Only read for the plain layout. The icon layout leaves the close view as it was
         * inflated.
         */
        @JvmField
        var closeVisible = true

        /**
         * Read by the DialogHolder constructor in create(), so it must be set before create() or
         * show().
         */
        @JvmField
        var cancelable = true

        fun setCancelable(cancelable: Boolean): ListenerHolder {
            this.cancelable = cancelable
            return this
        }

        fun setIconResId(resId: Int): ListenerHolder {
            // Ids of 0 or below are ignored rather than clearing an earlier icon. For example,
            // setIconResId(0) after a positive id keeps the earlier id.
            if (resId > 0) {
                iconResId = resId
            }
            return this
        }

        /**
         * Sets title as String.
         * @param title for dialog.
         */
        fun setTitle(title: String?): ListenerHolder {
            this.title = title
            return this
        }

        /**
         * Sets subTitle as String.
         * @param subTitle for dialog.
         */
        fun setSubTitle(subTitle: String?): ListenerHolder {
            this.subTitle = subTitle
            return this
        }

        /**
         * Text and listener are stored together. create() only sets and shows the button when the
         * text is non-null; a null text still stores the listener.
         */
        fun setPositiveButton(text: String?, listener: DialogInterface.OnClickListener): ListenerHolder {
            positiveText = text
            positiveDialogListener = listener
            return this
        }

        fun setNegativeButton(text: String?, listener: DialogInterface.OnClickListener): ListenerHolder {
            negativeText = text
            negativeDialogListener = listener
            return this
        }

        fun setNeutralAssistButton(text: String?, listener: DialogInterface.OnClickListener): ListenerHolder {
            neutralAssistText = text
            neutralAssistDialogListener = listener
            return this
        }

        fun setCloseVisible(visible: Boolean): ListenerHolder {
            closeVisible = visible
            return this
        }

        /**
         * Each call builds a new dialog through create(), so the same holder can show the dialog
         * again.
         */
        fun show(): DialogHolder {
            return create().showDialog()
        }


        /**
         * Used to retrieve fully configured [BaseCustomDialog].
         */
        fun create(): DialogHolder {
            // Each create() inflates a fresh DialogHolder. iconDialog selects the icon layout,
            // otherwise the plain one, and every view lookup below runs against the chosen layout.
            val base = when {
                iconDialog -> DialogHolder(context, cancelable)
                    .inflateCustomView(R.layout.layout_common_icon_dialog)
                else -> DialogHolder(context, cancelable)
                    .inflateCustomView(R.layout.layout_common_dialog)
            }

            // The container, subtitle and point views are wrapped in Ref.ObjectRef so the pre-draw
            // listener below shares the same references.
            val containerExt = Ref.ObjectRef<ConstraintLayout>()
            containerExt.element =
                base.findViewById(R.id.cl_common_dialog_layout)
            val titleExt: TextView = base.findViewById(R.id.tv_title)
            val subTitleExt: Ref.ObjectRef<TextView> = Ref.ObjectRef()
            subTitleExt.element =
                base.findViewById(R.id.tv_sub_title)
            val pointIvExt: Ref.ObjectRef<ImageView> = Ref.ObjectRef()
            pointIvExt.element = base.findViewById(R.id.iv_assist_point)
            val buttonExt: TextView
            val cancelButtonExt: ShadowButton
            val neutralPrimaryButtonExt: ShadowButton
            val neutralAssistButtonExt: TextView
            val buttonIvCloseExt: ImageView
            val btnIvClose: ImageView
            val ivIcon: ImageView

            // Ids and variable names are crossed. dialog_Positive is a ShadowButton held in
            // cancelButtonExt and takes positiveText. dialog_Negative is a TextView held in
            // buttonExt and takes negativeText.
            cancelButtonExt = base.findViewById(R.id.dialog_Positive)
            buttonExt = base.findViewById(R.id.dialog_Negative)
            neutralPrimaryButtonExt = base.findViewById(R.id.dialog_Neutral_primary)
            neutralAssistButtonExt = base.findViewById(R.id.dialog_Neutral_assist)
            buttonIvCloseExt = base.findViewById(R.id.dialog_iv_close)
            ivIcon = base.findViewById(R.id.dialog_iv_icon)
            btnIvClose = buttonIvCloseExt


            // The listener gets the holder plus the shared subtitle, container and point
            // references. It is called before each draw of the subtitle's view tree until it is
            // removed.
            subTitleExt.element.viewTreeObserver.addOnPreDrawListener(
                LayoutMarginPreDrawListener(
                    this, subTitleExt, containerExt, pointIvExt
                )
            )

            // Every one of the five ids gets a listener here and a second, different one in the
            // group below. Each listener is constructed with this holder.
            base.setDialogClickListener(R.id.dialog_Positive, ClickForwardListener(this))
            base.setDialogClickListener(R.id.dialog_Negative, ClickForwarder(this))
            base.setDialogClickListener(R.id.dialog_Neutral_primary, KeyedLongClickForwarder(this))
            base.setDialogClickListener(R.id.dialog_Neutral_assist, ViewClickDelegate(this))
            base.setDialogClickListener(R.id.dialog_iv_close, DialogButtonClickListener(this))
            base.setDialogClickListener(R.id.dialog_Positive, PositiveDialogClickForwarder(this))
            base.setDialogClickListener(R.id.dialog_Negative, CancelClickListener(this))
            base.setDialogClickListener(R.id.dialog_Neutral_primary, DialogClickForwarder(this))
            base.setDialogClickListener(R.id.dialog_Neutral_assist, DelegatingClickListener(this))
            base.setDialogClickListener(R.id.dialog_iv_close, DelegatingDialogClickListener(this))
            // the icon is only shown on the icon layout
            if (iconResId > 0 && iconDialog) {
                ivIcon.visibility = View.VISIBLE
                ivIcon.setImageResource(iconResId)
            }
            if (!iconDialog) {
                // INVISIBLE rather than GONE keeps the close view's space in the layout when it is
                // hidden.
                btnIvClose.visibility = if (closeVisible) View.VISIBLE else View.INVISIBLE
            }

            // Title and subtitle are only written when non-null, so a null leaves the inflated
            // text and visibility untouched.
            if (title != null) {
                titleExt.text = title
                titleExt.visibility = View.VISIBLE
            }

            if (subTitle != null) {
                subTitleExt.element.text = subTitle
                subTitleExt.element.visibility = View.VISIBLE
            }
            // Copying the field to a local lets the nullable var be smart-cast to String for
            // setBtnText.
            val positive = positiveText
            if (positive != null) {
                cancelButtonExt.setBtnText(positive)
                cancelButtonExt.visibility = View.VISIBLE
            }

            if (negativeText != null) {
                buttonExt.text = negativeText
                buttonExt.visibility = View.VISIBLE
            }
            // Neutral buttons override the standard pair. With neutralPrimaryText set, the
            // positive, negative and assist buttons are hidden even if their texts were applied
            // just above.
            val neutralPrimary = neutralPrimaryText
            if (neutralPrimary != null) {
                neutralPrimaryButtonExt.setBtnText(neutralPrimary)
                cancelButtonExt.visibility = View.GONE
                buttonExt.visibility = View.GONE
                neutralAssistButtonExt.visibility = View.GONE
                neutralPrimaryButtonExt.visibility = View.VISIBLE
            }
            // Runs last. If both neutral texts are non-null, the primary button ends GONE and the
            // assist button ends VISIBLE.
            if (neutralAssistText != null) {
                neutralAssistButtonExt.text = neutralAssistText
                cancelButtonExt.visibility = View.GONE
                buttonExt.visibility = View.GONE
                neutralPrimaryButtonExt.visibility = View.GONE
                neutralAssistButtonExt.visibility = View.VISIBLE
            }
            // Returned without being shown; show() calls showDialog() on it.
            return base
        }
    }
}
