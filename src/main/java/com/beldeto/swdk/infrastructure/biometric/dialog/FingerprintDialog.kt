/*
 * Shows a bottom sheet that runs one fingerprint scan and reflects its progress. The caller uses
 * show(fingerprint, ...), which stores a new FingerPrintController, the callbacks and the texts,
 * removes any fragment under the same tag and adds this one. Once the view exists, onViewCreated
 * animates the icon, gets a crypto object from CustomCrypto and starts the controller with this
 * dialog as its AuthCallback. The AuthCallback methods update the help text and animate the icon
 * tint. Success invokes the caller's callback and closes the dialog, and both dismissal and
 * destruction stop the scan.
 */
package com.beldeto.swdk.infrastructure.biometric.dialog

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.content.DialogInterface
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.beldeto.swdk.R

class FingerprintDialog(private val fm: FragmentManager? = null) : BottomSheetDialogFragment(),
    AuthCallback {

    private val customCrypto: CustomCrypto by lazy {
        CustomCrypto()
    }

    /**
     * Set only by show(fingerprint, ...). A dialog that the framework recreates (on rotation or
     * process restore) has none, nor its caller's callbacks, so it closes once its view is made.
     */
    private var controller: FingerPrintController? = null
    private var onSuccess: (() -> Unit)? = null
    private lateinit var icon: ImageView
    private lateinit var tvHelp: TextView
    private var tintColor: Int = 0
    private var onFailed: (() -> Unit)? = null

    private var title: String = ""
    private var subtitle: String = ""


    private fun initIcon() {
        icon.drawable.setTint(requireContext().getColor(R.color.fingerprint_default))
        (icon.drawable as AnimatedVectorDrawable).start()
    }

    private fun setTintColor(resId: Int) {
        context?.let { context ->
            val newColor = context.getColor(resId)
            // Animates from the last target color to the new one. Because tintColor is updated
            // right away, a second call during an animation starts from the previous target rather
            // than from the color on screen.
            val animate = ValueAnimator.ofObject(ArgbEvaluator(), tintColor, newColor)
            animate.duration = 500
            animate.addUpdateListener { animator ->
                icon.drawable.setTint(animator.animatedValue as Int)
            }
            animate.start()
            tintColor = newColor
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_fingerprint, container, false)
        view.findViewById<Button>(R.id.bt_cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_title).setText(title)
        view.findViewById<TextView>(R.id.tv_subtitle).setText(subtitle)
        tvHelp = view.findViewById(R.id.tv_help)
        icon = view.findViewById(R.id.img_fingerprint)
        // Matches the tint set by initIcon, so the first animation starts from the color on
        // screen.
        tintColor = requireContext().getColor(R.color.fingerprint_default)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        controller?.stopListening()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Both dismissal and destruction stop the scan, and stopListening does nothing once its
        // signal is cleared, so the second call is harmless.
        controller?.stopListening()
    }

    override fun onError(msg: String) {
        if (msg.isNotEmpty()) tvHelp.text = msg
        setTintColor(R.color.fingerprint_error)
    }

    override fun onFailed() {
        // A rejected finger does not end the scan, so the dialog stays open for another try.
        onFailed?.invoke()
        tvHelp.text = "Authentication failed"
        setTintColor(R.color.fingerprint_error)
    }

    override fun onHelp(msg: String) {
        if (msg.isNotEmpty()) tvHelp.text = msg
    }

    override fun onSuccess() {
        onSuccess?.invoke()
        tvHelp.text = "Authentication success"
        // Allows state loss so the dialog can close even if the callback arrives after state is
        // saved.
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val controller = controller ?: return dismissAllowingStateLoss()
        initIcon()
        val cryptoObject =
            customCrypto.getCryptoObject() ?: throw Exception("Crypto object is null")
        controller.startListening(this, cryptoObject)
    }

    fun show(
        fingerprint: FingerprintManagerCompat,
        title: String,
        subtitle: String,
        onSuccess: () -> Unit,
        onFailed: () -> Unit
    ) {
        controller = FingerPrintController(fingerprint)
        this.onSuccess = onSuccess
        this.onFailed = onFailed
        this.title = title
        this.subtitle = subtitle
        val prev = fm!!.findFragmentByTag("fragment_tag")
        // commitNow removes the old instance synchronously, before this one is added under the
        // same tag.
        if (prev != null) fm.beginTransaction().remove(prev).commitNow()
        show(fm, "fragment_tag")
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }
}
