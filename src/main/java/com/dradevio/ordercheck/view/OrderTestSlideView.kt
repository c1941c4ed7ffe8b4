/*
 * Animates an order-check panel: a progress ValueAnimator grows this layout's height and widens
 * start_test, while the ring, circle and shield shrink to 0.4 scale and slide toward a corner.
 * Once progress ends, the ring and circle spin in opposite directions without end. Child views are
 * bound in onFinishInflate and slide offsets are measured in a post after layout, so
 * startProgressAnimation should run after both. Callers report problems through onErrorFound, end
 * a run with showResult and restore the blue idle look with resetState.
 */
package com.dradevio.ordercheck.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alvirel.common.DensityUtil
import com.dradevio.orderdetection.R

class OrderTestSlideView @JvmOverloads constructor(
    var mContext: Context,
    attrs: AttributeSet? = null
) : LinearLayout(mContext,attrs) {
    /**
     * Divisor that turns the progress value into a fraction for updateStartTestWidth; a value of
     * 256 gives exactly 1.0.
     */
    private val maxProgress = 256
    /**
     * Length in ms of the progress and shrink-and-move animators; the start_test slide and the
     * result fade use a fixed 600 ms instead.
     */
    var duration = 800
    /**
     * Negated when used, so the ring, circle and shield move left and up by these amounts.
     */
    var mScrollX = 0
    var mScrollY = 0
    /**
     * Offsets for start_test: X is applied as given, Y is negated.
     */
    var scrollX1 = 0
    var scrollY1 = 0
    @JvmField
    var enabled = true
    var valueAnimator: ValueAnimator? = null
    var alphaAnim:ObjectAnimator? = null
    var rotationSet:AnimatorSet? = null
    var animatorSet:AnimatorSet? = null
    /**
     * Last progress value, which setContainerHeight treats as a height in dp.
     */
    var current = 0
    var anim_ring:View? = null
    var anim_circle:View? = null
    var shield_view: View? = null
    var start_test: TextView? = null
    var result_layout:View? = null
    var round_line:View? = null
    var tv_test_title:TextView? = null
    var tv_errer_num:TextView? = null

    /**
     * Counts onErrorFound calls since the last resetState; showResult picks its orange or blue
     * result from this.
     */
    var errorNum = 0
    var mAnimListener:AnimListener? = null

    init {
        // post runs after the first layout pass, when child left/top values are set; measuring
        // earlier would read zeros.
        schedulePositionCalc()
    }
    private fun schedulePositionCalc() {
         post {
             computePositions(this)
         }
    }

    // Target offsets for the shrink-and-move animation, measured once the views are laid out
     private fun computePositions(v: OrderTestSlideView) {

        // If a child is missing, its offsets stay 0 and the matching slide has no movement.
        v.anim_ring?.let {
            mScrollX = it.left +  DensityUtil.dp2px(v.mContext, 40.0f)
            mScrollY = it.top + DensityUtil.dp2px(v.mContext, 16.0f)
        }
        v.start_test?.let {
            scrollX1 = it.left +  DensityUtil.dp2px(v.mContext, 12.0f);
            scrollY1 = it.top - DensityUtil.dp2px(v.mContext, 40.0f)
        }
    }

    private fun updateStartTestWidth(progress: Float) {
        // Throws if start_test is absent or its parent does not use FrameLayout params.
        val params = start_test!!.layoutParams as FrameLayout.LayoutParams
        // Width in dp is 105 + 86 * (fraction - 0.421): 0.421 gives 105, 1.0 gives about 154.8 and
        // 0 gives about 68.8.
        params.width = DensityUtil.dp2px(mContext, (105 + 86 * (progress - 0.421)).toFloat())
        start_test?.setLayoutParams(params)
    }

    private fun onProgressUpdate(v: OrderTestSlideView, valueAnimator: ValueAnimator) {
        // The animator comes from ValueAnimator.ofInt, so the value is always an Int.
        v.current = valueAnimator.animatedValue as Int
        setContainerHeight(v.current)
        updateStartTestWidth(v.current.toFloat() / maxProgress)
    }
    private fun setContainerHeight(height: Int) {
        // Reassigning layoutParams requests a new layout; a progress value of 256 becomes
        // dp2px(256) pixels high.
        val params = layoutParams as LayoutParams
        params.height = DensityUtil.dp2px(mContext, height.toFloat())
        layoutParams = params
    }

    /**
     * Depends on valueAnimator and listener having just been set by startProgressAnimation, which
     * is its only caller.
     */
    private fun startAnimations() {
        val smallAnimX =
            ObjectAnimator.ofFloat(anim_ring, "translationX", *floatArrayOf(0.0f, -mScrollX.toFloat()))
        smallAnimX.duration = duration.toLong()
        val smallAnimY =
            ObjectAnimator.ofFloat(anim_ring, "translationY", *floatArrayOf(0.0f, -mScrollY.toFloat()))
        smallAnimY.duration = duration.toLong()
        val smallAnimScaleX = ObjectAnimator.ofFloat(anim_ring, "scaleX", *floatArrayOf(1.0f, 0.4f))
        smallAnimScaleX.duration = duration.toLong()
        val smallAnimScaleY = ObjectAnimator.ofFloat(anim_ring, "scaleY", *floatArrayOf(1.0f, 0.4f))
        smallAnimScaleY.duration = duration.toLong()
        val bigAnimX = ObjectAnimator.ofFloat(
            anim_circle,
            "translationX",
            *floatArrayOf(0.0f, -mScrollX.toFloat())
        )
        bigAnimX.duration = duration.toLong()
        val bigAnimY = ObjectAnimator.ofFloat(
            anim_circle,
            "translationY",
            *floatArrayOf(0.0f, -mScrollY.toFloat())
        )
        bigAnimY.duration = duration.toLong()
        val bigAnimScaleX = ObjectAnimator.ofFloat(anim_circle, "scaleX", *floatArrayOf(1.0f, 0.4f))
        bigAnimScaleX.duration = duration.toLong()
        val bigAnimScaleY = ObjectAnimator.ofFloat(anim_circle, "scaleY", *floatArrayOf(1.0f, 0.4f))
        bigAnimScaleY.duration = duration.toLong()
        val centerAnimX = ObjectAnimator.ofFloat(
            shield_view,
            "translationX",
            *floatArrayOf(0.0f, -mScrollX.toFloat())
        )
        centerAnimX.duration = duration.toLong()
        val centerAnimY = ObjectAnimator.ofFloat(
            shield_view,
            "translationY",
            *floatArrayOf(0.0f, -(mScrollY + DensityUtil.dp2px(mContext, 5.0f)).toFloat())
        )
        centerAnimY.duration = duration.toLong()
        val centerAnimScaleX = ObjectAnimator.ofFloat(shield_view, "scaleX", *floatArrayOf(1.0f, 0.4f))
        centerAnimScaleX.duration = duration.toLong()
        val centerAnimScaleY = ObjectAnimator.ofFloat(shield_view, "scaleY", *floatArrayOf(1.0f, 0.4f))
        centerAnimScaleY.duration = duration.toLong()
        // Chained with before, so the spinning starts once valueAnimator has finished.
        rotationSet = createRotationSet()
        val startTestX = ObjectAnimator.ofFloat(start_test, "translationX", *floatArrayOf(0.0f, scrollX1.toFloat()))
        startTestX.duration = 600L
        val startTestY = ObjectAnimator.ofFloat(start_test, "translationY", *floatArrayOf(0.0f, -scrollY1.toFloat()))
        startTestY.duration = 600L
        alphaAnim = ObjectAnimator.ofFloat(result_layout, "alpha", *floatArrayOf(0.0f, 1.0f))
        alphaAnim?.addListener(listener)
        // The fade starts 600 ms into the set and lasts 600 ms, ending at 1200 ms, after the 800
        // ms default progress run.
        alphaAnim?.startDelay = 600L
        alphaAnim?.duration = 600L
        animatorSet = AnimatorSet()
        // An AnimatorSet interpolator is applied to its child animations, so every part moves at a
        // constant rate.
        animatorSet!!.interpolator = LinearInterpolator()
        // Every with() ties its animator to valueAnimator's start.
        animatorSet!!.play(valueAnimator).with(smallAnimX).with(smallAnimY).with(smallAnimScaleX).with(smallAnimScaleY)
            .with(bigAnimX).with(bigAnimY).with(bigAnimScaleX).with(bigAnimScaleY)
            .with(centerAnimX).with(centerAnimY).with(centerAnimScaleX).with(centerAnimScaleY)
            .with(startTestX).with(startTestY).with(alphaAnim).before(rotationSet)
        animatorSet!!.start()

    }
    private fun createRotationSet(): AnimatorSet? {
        anim_ring?.clearAnimation()
        anim_circle?.clearAnimation()
        val outerRotation =
            ObjectAnimator.ofFloat(anim_ring, "rotation", *floatArrayOf(360.0f, 1.0f))
        outerRotation.duration = 2000L
        outerRotation.repeatCount = ValueAnimator.INFINITE
        val innerRotation =
            ObjectAnimator.ofFloat(anim_circle, "rotation", *floatArrayOf(-1.0f, 360.0f))
        innerRotation.duration = 2000L
        innerRotation.repeatCount = ValueAnimator.INFINITE
        val set = AnimatorSet()
        set.interpolator = LinearInterpolator()
        set.play(outerRotation).with(innerRotation)
        return set
    }

    var listener: Animator.AnimatorListener? = null
    /**
     * Cancels everything first so an earlier run no longer changes height or width; start and end
     * are dp heights.
     */
    fun startProgressAnimation(start: Int, end: Int) {
        cancelAnimations()
        valueAnimator = ValueAnimator.ofInt(start, end)
        valueAnimator?.duration = duration.toLong()
        // One listener serves both valueAnimator and alphaAnim; identity checks tell them apart.
        listener = object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (animation === valueAnimator) {
                        // The round line is hidden as soon as progress begins.
                        round_line?.visibility = View.GONE
                    } else if (animation === alphaAnim) {
                        // Shown when the fade begins, since alpha alone would leave a hidden
                        // layout unseen.
                        result_layout?.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (animation === valueAnimator) {
                        enabled = false
                        // The caller is told when the progress value reaches its end.
                        mAnimListener?.onTestFinished()
                        shield_view?.setBackgroundResource(R.drawable.blue_shield_testing_small)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            }


        // Each frame updates the height and the start_test width.
        valueAnimator?.addUpdateListener { onProgressUpdate(this@OrderTestSlideView, it) }
        valueAnimator?.addListener(listener)
        startAnimations()

    }

    fun onErrorFound() {
        // Counted even when tv_errer_num is missing; only the orange look and the text need that
        // view.
        errorNum++
        if (tv_errer_num != null) {
            setBackgroundResource(R.drawable.test_orange_bg)
            shield_view?.setBackgroundResource(R.drawable.icon_orange_shield_testing)
            anim_ring?.setBackgroundResource(R.drawable.test_orange_ring)
            anim_circle?.setBackgroundResource(R.drawable.test_orange_circle)
            // The text shows the running error count.
            tv_errer_num?.text = "$errorNum"+"个异常项，请继续等待"
        }
    }

     /**
      * Each animator is cancelled inside try/catch and its field nulled, so a later start builds
      * fresh objects.
      */
     fun cancelAnimations() {
        anim_ring?.clearAnimation()
        anim_circle?.clearAnimation()
        shield_view?.clearAnimation()
         start_test?.clearAnimation()
         result_layout?.clearAnimation()
        valueAnimator?.let{
            try {
                it.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            valueAnimator = null
        }

         alphaAnim?.let{
             try {
                 it.cancel()
             } catch (e: Exception) {
                 e.printStackTrace()
             }
             alphaAnim = null
         }

         rotationSet?.let{
             try {
                 it.cancel()
             } catch (e: Exception) {
                 e.printStackTrace()
             }
             rotationSet = null
         }

         animatorSet?.let{
             try {
                 it.cancel()
             } catch (e: Exception) {
                 e.printStackTrace()
             }
             animatorSet = null
         }


    }

    /**
     * Stops all animations, then starts only the spinning, without progress or slides.
     */
    fun restartRotation() {
        cancelAnimations()
        rotationSet = createRotationSet()
        // Nonnull here because createRotationSet always returns a set.
        rotationSet!!.start()
    }

    /**
     * Restores the blue look and the idle texts; running animations and the start_test label are
     * left as they are.
     */
    fun resetState() {
        errorNum = 0
        setBackgroundResource(R.drawable.grab_test_blue_bg)
        shield_view?.setBackgroundResource(R.drawable.blue_shield_testing_small)
        anim_ring?.setBackgroundResource(R.drawable.test_blue_ring)
        anim_circle?.setBackgroundResource(R.drawable.test_blue_circle)
        tv_test_title?.text = "正在检测中..."
        tv_errer_num?.text = "暂无异常，请继续等待"
    }

    fun showResult() {
        // Animations stop before the final look is drawn.
        cancelAnimations()
        // Any reported error gives the orange end icon with the count; none gives the blue one.
        if (errorNum > 0) {
            shield_view?.setBackgroundResource(R.drawable.icon_orange_test_end)
            tv_test_title?.text = "检测" + errorNum + "项异常"
            tv_errer_num?.text = "按要求设置，或重新检测"
        } else {
            tv_test_title?.text = "检测全部正常"
            tv_errer_num?.text = "无异常，放心接单吧"
            shield_view?.setBackgroundResource(R.drawable.icon_blue_test_end)
        }
        // The start button label changes to its retest text.
        start_test?.text = "重新检测"
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binds children by id; a missing id leaves the field null, which later null-safe calls
        // skip.
        anim_ring = findViewById<View>(R.id.anim_ring)
        anim_circle = findViewById<View>(R.id.anim_circle)
        shield_view = findViewById<View>(R.id.shield_view)
        start_test = findViewById<View>(R.id.start_test) as TextView?
        result_layout = findViewById<View>(R.id.result_layout)
        round_line = findViewById<View>(R.id.round_line)
        tv_test_title = findViewById<View>(R.id.tv_test_title) as TextView?
        tv_errer_num = findViewById<View>(R.id.tv_errer_num) as TextView?
    }

    /**
     * The listener receives onTestFinished when progress ends.
     */
    fun setAnimListener(animListener:AnimListener?){
       this.mAnimListener = animListener
    }

    interface AnimListener{
        fun onTestFinished()
    }

}
