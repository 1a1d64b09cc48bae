/*
 * Draws a voice-level indicator as one horizontal row of vertical bars. A caller passes a volume
 * percentage to simulateDynamicVoice, which fills columnsVolumns with random pixel heights up to
 * that share of columnMaxHeight and calls invalidate. onDraw then reads those heights and centers
 * the whole row horizontally: dotsNum square dots, then columnsNum bars, then dotsNum more dots.
 * columnsGravity sets whether shapes hang from the top, sit on the bottom, or are centered
 * vertically.
 */
package com.dalvevex.app.common.widget.dialog.voice_recognize

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.dalvevex.app.common.utils.AppUtils
import java.util.Random

/**
 * 竖状线-语音识别
 */
class VoiceColumnarView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    val DEF_COLUMN_NUM = 50
    val DEF_DOT_NUM = 5
    val DEF_COLUMN_HEIGHT = AppUtils.dpToPxFloat(context, 30f)
    val DEL_COLUMN_COLOR = Color.parseColor("#92969C")
    val DEL_COLUMN_GRAVITY = Gravity.CENTER_VERTICAL
    val DEL_COLUMN_WIDTH = AppUtils.dpToPxFloat(context, 1f)
    val DEL_COLUMNS_INTERVAL = AppUtils.dpToPxFloat(context, 2f)

    /**
     * Holds bar heights in pixels. Only the first columnsNum entries are written and drawn, so
     * columnsNum above 100 would throw ArrayIndexOutOfBoundsException.
     */
    val columnsVolumns = IntArray(100)
    var columnsNum = DEF_COLUMN_NUM
    var columnColor = DEL_COLUMN_COLOR
    var columnsGravity = DEL_COLUMN_GRAVITY
    var columnWidth = DEL_COLUMN_WIDTH
    var columnMaxHeight = DEF_COLUMN_HEIGHT
    var columnsInterval = DEL_COLUMNS_INTERVAL
    var dotsNum = DEF_DOT_NUM

    var partPaint = Paint()

    init {
        // The paint color is copied once here, so assigning columnColor later does not change
        // partPaint.
        partPaint?.apply {
            color = columnColor
        }
    }

    /**
     * 更新视图
     */
    fun simulateDynamicVoice(maxPercentVolume: Int) {
        // Example: a 30dp max height at density 3 is 90px, and 50 percent gives 90 / 100 * 50 =
        // 45px, so each bar gets a random height from 0 to 44.
        val volumeValue = (columnMaxHeight / 100 * maxPercentVolume).toInt()
        val random = Random()
        for (index in 0 until columnsNum) {
            // If the volume height is not above the bar width, for example at 0 percent, every bar
            // becomes a square of columnWidth. This also keeps nextInt from ever receiving 0,
            // which it rejects.
            if (volumeValue > columnWidth) {
                columnsVolumns[index] = random.nextInt(volumeValue)
            } else {
                columnsVolumns[index] = columnWidth.toInt()
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvas == null) return
        val columns = (columnsNum + dotsNum * 2).toFloat()
        // Left margin that centers the row. Example: 60 slots at 3px width and 6px interval span
        // 60 * 9 - 6 = 534px, so on a 1080px canvas dx starts at 273.
        var dx = (canvas.width
                - (columns * (columnWidth + columnsInterval) - columnsInterval)) / 2
        val cacheRectF = RectF()

        //左右补齐
        for (index in 0 until dotsNum) {
            // If columnsGravity matches none of the three cases, cacheRectF keeps its previous
            // value and that rectangle is drawn again.
            when (columnsGravity) {
                Gravity.CENTER_VERTICAL -> {
                    val top = (canvas.height - columnWidth) / 2
                    cacheRectF.set(dx, top, dx + columnWidth, top + columnWidth)
                }
                Gravity.TOP -> {
                    cacheRectF.set(dx, 0F, dx + columnWidth, columnWidth)
                }
                Gravity.BOTTOM -> {
                    cacheRectF.set(
                        dx,
                        canvas.height - columnWidth,
                        dx + columnWidth,
                        canvas.height.toFloat()
                    )
                }
            }
            canvas.drawRect(cacheRectF, partPaint)
            // Each slot advances by its width plus one gap, matching the row width used for
            // centering.
            dx += columnWidth + columnsInterval
        }

        for (index in 0 until columnsNum) {
            when (columnsGravity) {
                Gravity.CENTER_VERTICAL -> {
                    // Integer division, so an odd leftover height rounds the top edge down.
                    val top = (canvas.height - columnsVolumns[index]) / 2
                    cacheRectF.set(
                        dx, top.toFloat(), dx + columnWidth,
                        (top + columnsVolumns[index]).toFloat()
                    )
                }
                Gravity.TOP -> {
                    cacheRectF.set(dx, 0F, dx + columnWidth, columnsVolumns[index].toFloat())
                }
                Gravity.BOTTOM -> {
                    cacheRectF.set(
                        dx, (canvas.height - columnsVolumns[index]).toFloat(), dx + columnWidth,
                        canvas.height.toFloat()
                    )
                }
            }
            canvas.drawRect(cacheRectF, partPaint)
            dx += columnWidth + columnsInterval
        }

        //左右跟随 补齐
        for (index in 0 until dotsNum) {
            when (columnsGravity) {
                Gravity.CENTER_VERTICAL -> {
                    val top = (canvas.height - columnWidth) / 2
                    cacheRectF.set(dx, top, dx + columnWidth, top + columnWidth)
                }
                Gravity.TOP -> {
                    cacheRectF.set(dx, 0F, dx + columnWidth, columnWidth)
                }
                Gravity.BOTTOM -> {
                    cacheRectF.set(
                        dx,
                        canvas.height - columnWidth,
                        dx + columnWidth,
                        canvas.height.toFloat()
                    )
                }
            }
            canvas.drawRect(cacheRectF, partPaint)
            dx += columnWidth + columnsInterval
        }
    }
}
