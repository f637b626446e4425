/*
 * Provides a bottom panel whose height comes from currentHeight rather than from its content. A
 * fixed handle bar sits on top, and children are measured into the space left below it. Touch
 * moves change currentHeight and request layout. On release, the height snaps by ValueAnimator to
 * 0, minHeight or maxHeight. show(), expand() and collapsed() run the same animator from code. The
 * animator listener shows the view when an animation starts and sets it to GONE when it ends at
 * height 0.
 */
package com.zalsatia.publiz.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.zalsatia.publiz.R
import com.zalsatia.publiz.utils.LUtils
import org.jetbrains.anko.backgroundDrawable

class BottomSheetViewGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * The defaults are in pixels from dp and can be replaced by the DragHeightView attributes in
     * XML.
     */
    var minHeight = LUtils.dp2px(context, 200F)//最小高度
    var maxHeight = LUtils.dp2px(context, 400F)//最大高度
    var autoHeight = true//是否随滑动自动改变高度
    /**
     * This is the vertical space the handle bar uses. onMeasure subtracts it from currentHeight
     * before measuring children.
     */
    var contentOffset = 0 //内容相对于高度的偏移

    constructor(context: Context) : this(context, null)

    init {
        autoHeight = true
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        background = ContextCompat.getDrawable(context, R.drawable.drag_height_shape)

        //操作
        attrs?.let {
            val resourceValue = resources.obtainAttributes(it, R.styleable.DragHeightView)
            maxHeight = resourceValue.getDimensionPixelSize(
                R.styleable.DragHeightView_max_height,
                maxHeight
            )
            minHeight = resourceValue.getDimensionPixelSize(
                R.styleable.DragHeightView_min_height,
                minHeight
            )
            autoHeight = resourceValue.getBoolean(
                R.styleable.DragHeightView_auto_size,
                autoHeight
            )
            // The typed array must be recycled after reading.
            resourceValue.recycle()
        }

        val handleBar = View(context)
        handleBar.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.drag_height_point_shape)

        val height = LUtils.dp2px(context, 10F)
        val width = LUtils.dp2px(context, 70F)
        val layoutParams = LayoutParams(width, height)
        layoutParams.topMargin = LUtils.dp2px(context, 10F)
        layoutParams.bottomMargin = layoutParams.topMargin

        // The offset is the top margin plus bottom margin plus bar height, all 10dp each. At
        // density 2 that is 20+20+20 = 60px.
        contentOffset = layoutParams.topMargin + layoutParams.bottomMargin + height
        addView(handleBar, layoutParams)
    }

    /** 拖拽时 拦截事件 */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                directionY = ev.rawY
                oldY = ev.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                Log.e("AAACCC", "${directionY} ${ev.rawY}")
                // directionY stays at the press position, so this intercepts only when the finger
                // is above where it went down and the panel is below maxHeight. Downward drags
                // stay with the children.
                if (directionY > ev.rawY && currentHeight < maxHeight) {
                    //向上的时候 判断当前高度
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        return super.dispatchTouchEvent(ev)
    }

    var directionY = 0F
    var oldY = 0F
    /**
     * The height starts at 0, so the panel measures as 0 tall until show() or a drag grows it.
     */
    var currentHeight = 0//当前高度
    /**
     * When set, dragging may shrink the panel below minHeight toward 0 instead of stopping at
     * minHeight.
     */
    var enableDragGone = false

    /**
     * With autoHeight on and enableDragGone off, this flag blocks drag resizing. Release then
     * snaps using maxHeight/3.
     */
    var shipCollapsed = false//是否屏蔽折叠

    /** 拖拽时的事件 */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                oldY = event.rawY
                // Returning true on down makes this view receive the following move and up events.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // distance is positive when the finger moves down, which shrinks the panel. For
                // example, oldY 500 and rawY 480 give distance -20, so the height grows by 20.
                val distance = event.rawY - oldY
                Log.e(
                    "VVVVVV1",
                    "${currentHeight} oldY=${oldY} rawY=${event.rawY} distance=${distance}"
                )
                oldY = event.rawY
                // Bounds are exclusive, and an out-of-range step is dropped rather than clamped.
                // oldY is still updated, so the next step starts from the new finger position.
                val newHeight = currentHeight - distance
                if (autoHeight) {
                    if (enableDragGone) {
                        if ((newHeight < maxHeight) && (newHeight > 0)) {
                            currentHeight = newHeight.toInt()
                            requestLayout()
                        }
                    } else {
                        if (shipCollapsed) {
                        } else {
                            if ((newHeight < maxHeight) && (newHeight > minHeight)) {
                                currentHeight = newHeight.toInt()
                                Log.e(
                                    "VVVVVV3",
                                    "${maxHeight} ${currentHeight}"
                                )
                                requestLayout()
                            }
                        }
                    }
                } else {
                    if ((newHeight < maxHeight) && (newHeight > 0)) {
                        currentHeight = newHeight.toInt()
                        requestLayout()
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (autoHeight) {
                    // Snapping runs only when the height is strictly between minHeight (0 when
                    // enableDragGone lets it go lower) and maxHeight; at exactly those values
                    // nothing animates.
                    if ((if (enableDragGone) 1 else minHeight + 1) <= currentHeight && maxHeight > currentHeight) {
                        Log.e("VVVVVV2", "${maxHeight} ${currentHeight}")
                        if (shipCollapsed) {
                            // With maxHeight 400, a height under 133 hides the panel and anything
                            // else expands it.
                            if (currentHeight < maxHeight / 3) {
                                anim(currentHeight, 0)
                            } else {
                                anim(currentHeight, maxHeight)
                            }
                        } else {
                            // The threshold is the midpoint: with min 200 and max 400 it is 300.
                            // So 320 expands to 400 and 250 falls back to 200.
                            if (currentHeight > (maxHeight - minHeight) / 2 + minHeight) {
                                anim(currentHeight, maxHeight)
                            } else {
                                if (currentHeight > minHeight) {
                                    anim(currentHeight, minHeight)
                                } else {
                                    if (currentHeight < minHeight / 3) {
                                        anim(currentHeight, 0)
                                    } else {
                                        anim(currentHeight, minHeight)
                                    }
                                }
                            }
                        }

                    }
                }
            }

            else -> {}
        }
        return super.onTouchEvent(event)
    }

    var anim: ValueAnimator? = null
    private fun anim(start: Int, end: Int) {
        // Cancelling the previous animator keeps two animations from writing currentHeight at
        // once.
        anim?.cancel()
        val distance = Math.abs(end - start)
        // The duration is the distance in pixels divided by 5, in milliseconds. For example, 200px
        // takes 40ms.
        anim = ValueAnimator.ofInt(start, end).setDuration((distance / 5).toLong())
        anim?.addUpdateListener(this)
        anim?.addListener(this)
        anim?.start()
    }

    /** 测量内容并给出视图高度 */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children get the parent's measure mode with size currentHeight minus contentOffset, for
        // example 400 - 60 = 340, and 0 while the panel is lower than the handle bar.
        val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
            maxOf(0, currentHeight - contentOffset),
            MeasureSpec.getMode(heightMeasureSpec)
        )
        measureChildren(widthMeasureSpec, childHeightMeasureSpec)
        val height = currentHeight
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The panel takes the full width size from the spec and exactly currentHeight as its
        // height.
        setMeasuredDimension(width, height)
    }

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        animation?.let {
            // ofInt produces Int values, so the cast holds. Each frame sets the height and
            // relayouts.
            currentHeight = it.animatedValue as Int
            requestLayout()
        }
    }

    override fun onAnimationStart(animation: Animator?) {
        // Making the view visible at the start lets show() reveal a panel that an earlier
        // animation left GONE.
        visibility = VISIBLE
    }

    override fun onAnimationEnd(animation: Animator?) {
        // After animating to 0 the panel is set to GONE, so it takes no space in its parent.
        if (currentHeight == 0) {
            visibility = GONE
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    /** 以动画方式显示视图 */
    fun show(maxHeight: Boolean = true) {
        // This acts only from a fully hidden state. At any other height the call does nothing.
        if (currentHeight == 0) {
            anim(0, if (maxHeight) this.maxHeight else minHeight)
        }
    }

    /** 以动画方式展开视图 */
    fun expand() {
        // This is skipped when already at maxHeight, which avoids a zero-length animation.
        if (currentHeight != maxHeight) {
            anim(currentHeight, maxHeight)
        }
    }

    /** 以动画方式折叠视图 */
    fun collapsed() {
        // This animates from the current height, so it can also grow a panel that is below
        // minHeight.
        if (currentHeight != minHeight) {
            anim(currentHeight, minHeight)
        }
    }

}


/**
 * 底部面板容器。有高度自动吸附功能
 */
