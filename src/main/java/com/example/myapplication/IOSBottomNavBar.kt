/*
 * Draws a rounded glass bar with a curved notch in the middle, lays tab views out in two groups
 * around that notch, and places a circular button in the notch that opens a floating menu over the
 * whole activity. setTabs rebuilds every child view, and taps flow from each tab's touch listener
 * into selectTab, which animates colors, scale and a spring-driven indicator dot and then notifies
 * the listener. attachToViewPager links that listener to a ViewPager2 and feeds drag offsets back
 * into the dot position and color blending. tabs, tabIcons and tabLabels are parallel lists
 * indexed by tab position, and dotCX is shared between the animations and onDraw. Views are built
 * by setTabs, so hideFab and tab switching need setTabs to have run first, and the menu opens only
 * when the context is an Activity.
 */
package com.example.myapplication

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.viewpager2.widget.ViewPager2

/**
 * iOS 风格底栏：等宽 Tab + 中间凹槽（固定）+ 边框 + 顶线。
 */
class IOSBottomNavBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The order of tabs in the list sets their place: the first size / 2 sit left of the notch and
     * the rest sit right of it.
     */
    data class Tab(val iconRes: Int, val label: String)

    /**
     * Called from selectTab with the new index, after selectedIndex has already been updated.
     */
    fun interface OnTabSelectedListener { fun onTabSelected(index: Int) }

    /**
     * tabs, tabIcons and tabLabels are filled together in buildViews, so index i in each list
     * refers to the same tab.
     */
    private val tabs = mutableListOf<Tab>()
    /**
     * Starts at 0 to match buildTab, which draws tab 0 as selected; onPageSelected can also
     * overwrite it without any animation.
     */
    private var selectedIndex = 0
    private var listener: OnTabSelectedListener? = null
    private val tabIcons = mutableListOf<ImageView>()
    private val tabLabels = mutableListOf<TextView>()

    /**
     * accent colors the selected tab, the dot and the menu icons; muted colors unselected tabs,
     * and blend mixes the two during drags.
     */
    private val accent = Color.parseColor("#00D4AA")
    private val muted = Color.parseColor("#3D4A5C")

    /**
     * Every size below is in dp and is multiplied by density where used; tabCX, buildViews,
     * buildFab and onDraw all derive their geometry from these, so changing one moves the drawn
     * notch and the tab layout together.
     */
    private val pillMarginDp = 16f
    private val pillBottomDp = 6f
    private val pillHeightDp = 52f
    /**
     * notchRDp is both the half-width and the depth of the dip, and notchCurveDp adds a shoulder
     * on each side, so the notch spans (34 + 16) × 2 = 100dp.
     */
    private val notchRDp = 34f
    private val notchCurveDp = 16f
    private val fabSizeDp = 52f

    // FAB menu
    data class FabMenuItem(val iconRes: Int, val label: String)

    private val menuItems = mutableListOf<FabMenuItem>()
    /**
     * A key being present marks that tab as disabled; touchFor reads it on every touch.
     */
    private val tabDisabledMsg = mutableMapOf<Int, String>() // index → 禁用提示文案
    private var menuItemClick: ((Int) -> Unit)? = null
    /**
     * Guards openMenu and closeMenu so that repeated calls do nothing.
     */
    private var isMenuOpen = false
    /**
     * Holds the menu pills currently attached to the content root; closeMenu clears it as soon as
     * their collapse animations start.
     */
    private val menuViews = mutableListOf<View>()
    private var menuOverlay: View? = null

    private lateinit var fabOuter: View
    private lateinit var fabInner: View
    private lateinit var fabPlus: TextView
    /**
     * Read by onDraw to switch to an outline with no notch.
     */
    private var fabHidden = false

    private val glassPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E6101828") }
    /**
     * The stroke width of 1 here is replaced by one dp in buildViews.
     */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#301E2A3A"); style = Paint.Style.STROKE; strokeWidth = 1f }
    private val dotPaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = accent }
    /**
     * Reused on every draw and reset first, so no Path is allocated per frame.
     */
    private val notchPath = Path()

    // 滑动中实时指示点
    internal var dotCX = 0f

    /**
     * Kept so that a new switch can cancel a spring still in flight before starting the next one.
     */
    private var dotSpring: SpringAnimation? = null
    /**
     * Lets SpringAnimation read and write dotCX; setValue invalidates, so every spring frame
     * redraws the dot.
     */
    private val dotCXProp = object : FloatPropertyCompat<IOSBottomNavBar>("dx") {
        override fun getValue(o: IOSBottomNavBar) = o.dotCX
        override fun setValue(o: IOSBottomNavBar, v: Float) { o.dotCX = v; invalidate() }
    }

    init {
        // FrameLayout skips onDraw by default; without this line the pill and dot would never be
        // drawn.
        setWillNotDraw(false)
        // Lets children draw past their bounds, so overshooting scale animations on icons and the
        // button are not cut off.
        clipChildren = false
        clipToPadding = false
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Read from resources on every access rather than cached.
     */
    private val dp get() = resources.displayMetrics.density

    /**
     * Replaces the tab list and rebuilds every child view, the button included.
     */
    fun setTabs(tabList: List<Tab>) { tabs.clear(); tabs.addAll(tabList); buildViews() }
    fun setOnTabSelectedListener(l: OnTabSelectedListener) { listener = l }

    /**
     * Only stores the items; openMenu builds views from them, so a change shows on the next open.
     */
    fun setFabMenuItems(items: List<FabMenuItem>) {
        menuItems.clear()
        menuItems.addAll(items)
    }
    /**
     * The callback receives the tapped item's position in the menu list.
     */
    fun setOnMenuItemClickListener(l: (Int) -> Unit) { menuItemClick = l }

    /**
     * 禁用某个 Tab，点击时显示提示文案而非切换页面。
     * @param index  Tab 下标
     * @param enabled  false 时禁用
     * @param disabledMsg  禁用时点击弹出的提示
     */
    fun setTabEnabled(index: Int, enabled: Boolean, disabledMsg: String = "登录后使用") {
        // The map changes at once, so the next touch already sees it; the dimming is posted and
        // skipped when index has no built view, yet the map entry stays.
        if (enabled) tabDisabledMsg.remove(index) else tabDisabledMsg[index] = disabledMsg
        post {
            if (index in tabIcons.indices) {
                tabIcons[index].alpha  = if (enabled) 1f else 0.35f
                tabLabels[index].alpha = if (enabled) 1f else 0.35f
            }
        }
    }

    fun selectTab(index: Int) {
        // Out-of-range or already-selected indices return without animating or notifying.
        if (index !in tabs.indices || index == selectedIndex) return
        val old = selectedIndex
        selectedIndex = index
        animateSwitch(old, index)
        // Fires after the animations start; under attachToViewPager this scrolls the pager.
        listener?.onTabSelected(index)
    }

    /**
     * Replaces any earlier listener. Only scrolls that begin with a user drag move the dot and
     * blend colors directly; smooth scrolls started by a tab tap are left to selectTab's spring.
     */
    fun attachToViewPager(vp: ViewPager2) {
        setOnTabSelectedListener { vp.setCurrentItem(it, true) }
        var userScroll = false
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> userScroll = true
                    // Once the pager settles, colors snap to selectedIndex, which onPageSelected
                    // has already updated.
                    ViewPager2.SCROLL_STATE_IDLE     -> { userScroll = false; snapColors(selectedIndex) }
                }
            }
            override fun onPageScrolled(pos: Int, offset: Float, px: Int) {
                if (!userScroll || tabs.isEmpty() || width == 0) return
                // pos + offset is fractional: pos 0 with offset 0.5 gives tabCX(0.5), halfway
                // between the first two tab centres on the same side.
                dotCX = tabCX(pos + offset)
                lerpColors(pos, offset)
                invalidate()
            }
            // Updates the index without calling the listener, so a page change never loops back
            // into setCurrentItem.
            override fun onPageSelected(pos: Int) { selectedIndex = pos }
        })
    }

    /**
     * Mirrors the bar's layout: margin, 10dp padding, then equal strips on each side of the notch.
     * Example, density 1 and width 400 with 4 tabs: left 26, ns 150, ne 250, right 374, lw = rw =
     * 62, so tab 0 is at 57 and tab 3 at 343. With one tab half is 0, so every index takes the
     * right-hand branch.
     */
    internal fun tabCX(index: Float): Float {
        // With no tabs, or before layout, the result is the horizontal centre.
        if (tabs.isEmpty() || width == 0) return width / 2f
        val ml = pillMarginDp * dp
        val pl = 10 * dp
        val nw = notchRDp * dp
        val cw = notchCurveDp * dp
        val nc = width / 2f
        val left = ml + pl
        val ns = nc - nw - cw
        val ne = nc + nw + cw
        val right = width - ml - pl
        val half = tabs.size / 2
        val lw = (ns - left) / half
        val rw = (right - ne) / (tabs.size - half)
        return if (index < half) left + index * lw + lw / 2f
        else ne + (index - half) * rw + rw / 2f
    }

    private fun buildViews() {
        removeAllViews()
        tabIcons.clear()
        tabLabels.clear()
        // One dp of stroke width for the pill outline drawn in onDraw.
        borderPaint.strokeWidth = dp

        val margin  = (pillMarginDp * dp).toInt()
        val barH    = (pillHeightDp * dp).toInt()
        val bottomM = (pillBottomDp * dp).toInt()
        // The spacer width equals the notch span in onDraw, from nc - nw - cw to nc + nw + cw.
        val notchTotalW = ((notchRDp + notchCurveDp) * 2 * dp).toInt()
        // With an odd count the extra tab goes right: 5 tabs give 2 on the left and 3 on the
        // right.
        val half = tabs.size / 2

        val bar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, barH).apply {
                gravity = Gravity.BOTTOM
                leftMargin = margin; rightMargin = margin; bottomMargin = bottomM
            }
            // This 10dp padding is the pl that tabCX assumes.
            setPadding((10 * dp).toInt(), 0, (10 * dp).toInt(), 0)
            // Raises the tab row above the pill, which onDraw paints on this layout's own canvas.
            elevation = 9 * dp
        }

        for (i in 0 until half) bar.addView(buildTab(i))

        bar.addView(View(context).apply {
            layoutParams = LinearLayout.LayoutParams(notchTotalW, LinearLayout.LayoutParams.MATCH_PARENT)
        })

        for (i in half until tabs.size) bar.addView(buildTab(i))

        addView(bar)

        // 创建 FAB
        buildFab()

        // Posted so that width is known after layout; the dot starts under tab 0.
        post {
            if (tabs.isNotEmpty() && width > 0) {
                dotCX = tabCX(0f)
                invalidate()
            }
        }
    }

    private fun buildTab(i: Int): LinearLayout {
        // Only tab 0 starts highlighted, whatever selectedIndex holds.
        val sel = i == 0
        val tab = tabs[i]

        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // Each side's tabs share equal strips, so the spacer stays centred under the notch.
            val side = if (i < tabs.size / 2) tabs.size / 2 else tabs.size - tabs.size / 2
            // Weights sum to 1 per side, so both sides split the width left after the spacer
            // evenly. With 5 tabs, left tabs weigh 0.5 each and right tabs about 0.333 each.
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f / side)
            isClickable = true; isFocusable = true

            val iv = ImageView(context).apply {
                val sz = (22 * dp).toInt()
                layoutParams = LinearLayout.LayoutParams(sz, sz)
                setImageResource(tab.iconRes)
                setColorFilter(if (sel) accent else muted, PorterDuff.Mode.SRC_IN)
                if (sel) { scaleX = 1.1f; scaleY = 1.1f }
            }
            val tv = TextView(context).apply {
                text = tab.label; textSize = 10f
                setTextColor(if (sel) accent else muted); gravity = Gravity.CENTER
                setPadding(0, (2 * dp).toInt(), 0, 0)
                // If the font cannot be loaded, the default typeface stays.
                try { typeface = this@IOSBottomNavBar.resources.getFont(R.font.zt) } catch (_: Exception) {}
            }

            // This listener consumes every event and selects the tab on ACTION_UP, so no click
            // listener is involved.
            setOnTouchListener(touchFor(i))
            addView(iv); addView(tv)
            tabIcons.add(iv); tabLabels.add(tv)
        }
    }

    private fun buildFab() {
        // An outer ring 3dp wide on each side of the 52dp inner circle.
        val totalSize = ((fabSizeDp + 6) * dp).toInt() // 含边框
        val innerSize = (fabSizeDp * dp).toInt()

        // 外圈：深色背景
        fabOuter = View(context).apply {
            layoutParams = LayoutParams(totalSize, totalSize)
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor("#0A0E17"))
            }
            // Elevations 14, 15 and 16 stack the ring, the inner circle and the plus sign in that
            // order, all above the tab row's 9.
            elevation = 14 * dp
        }

        // 内圈：渐变 + 点击 → 展开浮动菜单
        fabInner = View(context).apply {
            layoutParams = LayoutParams(innerSize, innerSize)
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                gradientType = GradientDrawable.RADIAL_GRADIENT
                gradientRadius = innerSize * 0.7f
                colors = intArrayOf(Color.parseColor("#00E6B8"), Color.parseColor("#008F72"))
            }
            elevation = 15 * dp
            isClickable = true; isFocusable = true
            // Returns true for every action, so it consumes the gesture; ACTION_UP toggles the
            // menu wherever the finger is lifted.
            setOnTouchListener { v, e ->
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> { v.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100).start(); true }
                    MotionEvent.ACTION_UP -> {
                        v.animate().scaleX(1f).scaleY(1f).setDuration(500)
                            .setInterpolator(OvershootInterpolator(3f)).start()
                        toggleMenu(); true
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        v.animate().scaleX(1f).scaleY(1f).setDuration(400)
                            .setInterpolator(OvershootInterpolator(2f)).start(); true
                    }
                    else -> true
                }
            }
        }

        // "+" 图标
        fabPlus = TextView(context).apply {
            val sz = (28 * dp).toInt()
            layoutParams = LayoutParams(sz, sz)
            text = "+"
            textSize = 24f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            typeface = Typeface.DEFAULT
            includeFontPadding = false
            elevation = 16 * dp
        }

        addView(fabOuter)
        addView(fabInner)
        addView(fabPlus)

        // 初始位置：凹槽中间
        post {
            val cx = width / 2f
            val notchY = height - (pillHeightDp + pillBottomDp) * dp
            fabOuter.x  = cx - totalSize / 2f
            fabOuter.y  = notchY - totalSize / 2f
            fabInner.x  = cx - innerSize / 2f
            fabInner.y  = notchY - innerSize / 2f
            // The plus box is 28dp, so offsetting by 14dp centres it.
            fabPlus.x   = cx - 14 * dp
            fabPlus.y   = notchY - 14 * dp
        }
    }

    fun hideFab() {
        // Set at once so the next onDraw drops the notch; hiding the views is posted and needs
        // buildViews to have created them.
        fabHidden = true
        post {
            fabOuter.visibility = GONE
            fabInner.visibility = GONE
            fabPlus.visibility = GONE
            invalidate()
        }
    }

    private fun toggleMenu() {
        if (isMenuOpen) closeMenu() else openMenu()
    }

    private fun openMenu() {
        // 获取 Activity 的 content 根视图 — 用于浮动菜单放在全屏层级
        val activity = context as? Activity ?: return
        val contentRoot = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        // isMenuOpen is set only after all early returns, so a failed open leaves the state
        // closed.
        if (menuItems.isEmpty() || isMenuOpen) return
        isMenuOpen = true

        // 定位中心（相对于内容根视图）
        val fabLoc = IntArray(2)
        val rootLoc = IntArray(2)
        fabInner.getLocationOnScreen(fabLoc)
        contentRoot.getLocationOnScreen(rootLoc)
        // Converts the button centre to the content root's coordinates by subtracting the two
        // screen positions.
        val cx = fabLoc[0] - rootLoc[0] + fabInner.width / 2f
        val cy = fabLoc[1] - rootLoc[1] + fabInner.height / 2f

        // ── 深色遮罩 ──
        val overlay = View(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(0x50000000)
            alpha = 0f
            // Tapping outside any menu item closes the menu; the overlay is added first, so the
            // items added later sit above it.
            setOnClickListener { closeMenu() }
        }
        contentRoot.addView(overlay)
        overlay.animate().alpha(1f).setDuration(250).start()
        menuOverlay = overlay

        // ── "+"  旋转 45° ──
        fabPlus.animate().rotation(45f).setDuration(300).setInterpolator(OvershootInterpolator(2f)).start()

        // ── 一根"条" → 每项 = 高 48dp 圆角胶囊 ──
        val pillH = 48 * dp
        // Each menu item is a 48dp pill, with 12dp between pills.
        val itemGap = 12 * dp

        menuItems.forEachIndexed { i, item ->
            val itemView = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding((18 * dp).toInt(), 0, (24 * dp).toInt(), 0)
                background = GradientDrawable().apply {
                    cornerRadius = pillH / 2f
                    setColor(Color.parseColor("#CC151B28"))
                    setStroke((0.5f * dp).toInt(), Color.parseColor("#301E2A3A"))
                }
                elevation = 12 * dp
            }

            // 图标
            val iv = ImageView(itemView.context).apply {
                val sz = (20 * dp).toInt()
                layoutParams = LinearLayout.LayoutParams(sz, sz)
                setImageResource(item.iconRes)
                setColorFilter(accent, PorterDuff.Mode.SRC_IN)
            }
            itemView.addView(iv)

            // 文字
            val tv = TextView(itemView.context).apply {
                text = item.label
                textSize = 15f
                setTextColor(Color.parseColor("#E8ECF1"))
                setPadding((12 * dp).toInt(), 0, 0, 0)
                try { typeface = this@IOSBottomNavBar.resources.getFont(R.font.zt) } catch (_: Exception) {}
            }
            itemView.addView(tv)

            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pillH.toInt())
            contentRoot.addView(itemView)

            // 初始位置 → 全部从展开的"+"底部向上堆叠
            itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                             MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val iw = itemView.measuredWidth.toFloat()
            itemView.x = cx - iw / 2f
            itemView.y = cy
            itemView.alpha = 0f
            itemView.scaleX = 0.3f
            itemView.scaleY = 0.3f

            // 每个选项的目标位置：沿"条"向上排列
            val targetY = cy - (i + 1) * (pillH + itemGap) - 16 * dp

            itemView.animate()
                .y(targetY).alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(420)
                .setStartDelay(i * 65L)
                .setInterpolator(OvershootInterpolator(1.2f))
                .start()

            itemView.setOnClickListener { menuItemClick?.invoke(i); closeMenu() }
            // Returns false so the click listener above still fires after the press animation.
            itemView.setOnTouchListener { v, e ->
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> { v.animate().scaleX(0.93f).scaleY(0.93f).setDuration(80).start(); false }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> { v.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(OvershootInterpolator(2f)).start(); false }
                    else -> false
                }
            }
            menuViews.add(itemView)
        }
    }

    private fun closeMenu() {
        if (!isMenuOpen) return
        // Cleared before the Activity lookup, so a second call does nothing even while the
        // collapse is still running.
        isMenuOpen = false
        val activity = context as? Activity ?: return
        val contentRoot = activity.findViewById<FrameLayout>(android.R.id.content) ?: return

        val fabLoc = IntArray(2)
        val rootLoc = IntArray(2)
        fabInner.getLocationOnScreen(fabLoc)
        contentRoot.getLocationOnScreen(rootLoc)
        val cy = fabLoc[1] - rootLoc[1] + fabInner.height / 2f

        // 反序向"+"收拢，再次堆叠回"条"状
        menuViews.reversed().forEachIndexed { i, v ->
            v.animate()
                .y(cy).alpha(0f).scaleX(0.3f).scaleY(0.3f)
                .setDuration(220)
                .setStartDelay(i * 40L)
                .setInterpolator(DecelerateInterpolator(2f))
                .withEndAction { contentRoot.removeView(v) }
                .start()
        }
        // Cleared immediately, so reopening during the collapse builds fresh views.
        menuViews.clear()

        // + 旋转恢复
        fabPlus.animate().rotation(0f).setDuration(300).setInterpolator(OvershootInterpolator(2f)).start()

        // 遮罩淡出
        menuOverlay?.animate()?.alpha(0f)?.setDuration(250)?.withEndAction {
            contentRoot.removeView(menuOverlay); menuOverlay = null
        }?.start()

    }

    // ── 动画 ──

    private fun animateSwitch(from: Int, to: Int) {
        springDot(to)
        morph(accent, muted) { tabIcons[from].setColorFilter(it, PorterDuff.Mode.SRC_IN) }
        tabIcons[from].animate().scaleX(1f).scaleY(1f).setDuration(250).start()
        morph(accent, muted) { tabLabels[from].setTextColor(it) }
        morph(muted, accent) { tabIcons[to].setColorFilter(it, PorterDuff.Mode.SRC_IN) }
        tabIcons[to].animate().scaleX(1.15f).scaleY(1.15f).setDuration(400)
            .setInterpolator(OvershootInterpolator(4f)).withEndAction {
                tabIcons[to].animate().scaleX(1.1f).scaleY(1.1f).setDuration(180).start()
            }.start()
        morph(muted, accent) { tabLabels[to].setTextColor(it) }
    }

    // 弹簧动画追踪指示点
    private fun springDot(index: Int) {
        val target = tabCX(index.toFloat())
        // Cancelling first makes the new spring start from the dot's current dotCX.
        dotSpring?.cancel()
        val anim = SpringAnimation(this, dotCXProp, target)
        anim.spring = SpringForce(target).apply {
            // Moderate stiffness with damping below 1 gives a short overshoot before the dot
            // settles.
            stiffness = 400f   // 柔和小幅弹簧
            dampingRatio = 0.7f // 轻微回弹
        }
        anim.start()
        dotSpring = anim
    }

    /**
     * The disabled message is read on every event, so a later setTabEnabled affects existing
     * listeners. A disabled tab shows a Toast and is never selected.
     */
    private fun touchFor(index: Int): OnTouchListener {
        return OnTouchListener { v, e ->
            val disabledMsg = tabDisabledMsg[index]
            when (e.action) {
                MotionEvent.ACTION_DOWN -> { v.animate().scaleX(0.88f).scaleY(0.88f).setDuration(80).start(); true }
                MotionEvent.ACTION_UP -> {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(400)
                        .setInterpolator(OvershootInterpolator(3f)).start()
                    // 禁用 tab → 立即弹 Toast（无需识别滚动），否则正常切换
                    if (disabledMsg != null) {
                        Toast.makeText(context, disabledMsg, Toast.LENGTH_SHORT).show()
                    } else if (index != selectedIndex) {
                        selectTab(index)
                    }
                    true
                }
                MotionEvent.ACTION_CANCEL -> {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(400)
                        .setInterpolator(OvershootInterpolator(2f)).start(); true
                }
                else -> true
            }
        }
    }

    private fun morph(from: Int, to: Int, update: (Int) -> Unit) {
        // ofArgb interpolates each ARGB channel, so the color changes smoothly over the 280ms.
        ValueAnimator.ofArgb(from, to).apply {
            duration = 280; addUpdateListener { update(it.animatedValue as Int) }; start()
        }
    }

    /**
     * A tab's weight t is 1 − off for pos, off for pos + 1 and 0 for all others. Example, pos 1
     * and off 0.25: tab 1 gets t 0.75 and scale 1.075, tab 2 gets t 0.25 and scale 1.025.
     */
    internal fun lerpColors(pos: Int, off: Float) {
        tabs.indices.forEach { i ->
            val t = when (i) { pos -> 1f - off; pos + 1 -> off; else -> 0f }.coerceIn(0f, 1f)
            tabIcons[i].setColorFilter(blend(muted, accent, t), PorterDuff.Mode.SRC_IN)
            tabLabels[i].setTextColor(blend(muted, accent, t))
            val s = 1f + t * 0.1f
            tabIcons[i].scaleX = s; tabIcons[i].scaleY = s
        }
    }

    /**
     * Sets the final state with no animation: accent and 1.1 scale for index, muted and 1 for
     * every other tab.
     */
    internal fun snapColors(index: Int) {
        tabs.indices.forEach { i ->
            val on = i == index
            tabIcons[i].setColorFilter(if (on) accent else muted, PorterDuff.Mode.SRC_IN)
            tabLabels[i].setTextColor(if (on) accent else muted)
            tabIcons[i].scaleX = if (on) 1.1f else 1f
            tabIcons[i].scaleY = if (on) 1.1f else 1f
        }
    }

    /**
     * Linear per channel, truncated by toInt. Example: channels 100 and 200 at t 0.25 give 125.
     */
    private fun blend(c1: Int, c2: Int, t: Float): Int {
        val f = t.coerceIn(0f, 1f)
        return Color.argb(
            (Color.alpha(c1) * (1 - f) + Color.alpha(c2) * f).toInt(),
            (Color.red(c1) * (1 - f) + Color.red(c2) * f).toInt(),
            (Color.green(c1) * (1 - f) + Color.green(c2) * f).toInt(),
            (Color.blue(c1) * (1 - f) + Color.blue(c2) * f).toInt())
    }

    // ── 绘制凹槽药丸 ──

    override fun onDraw(canvas: Canvas) {
        // top is 58dp above the bottom and bot is 6dp above it; end caps use r = 22dp arcs in a
        // 44dp by 52dp box, so the ends are slightly elliptical.
        val w  = width.toFloat()
        val ml = pillMarginDp * dp
        val top = height - (pillHeightDp + pillBottomDp) * dp
        val bot = height - pillBottomDp * dp
        val r   = 22 * dp
        val r2  = w - ml
        val nc  = w / 2f
        val nw  = notchRDp * dp
        val cw  = notchCurveDp * dp

        notchPath.reset()

        if (fabHidden) {
            notchPath.moveTo(ml + r, top)
            notchPath.lineTo(r2 - r, top)
            notchPath.arcTo(RectF(r2 - r * 2, top, r2, bot), -90f, 180f, false)
            notchPath.lineTo(ml + r, bot)
            notchPath.arcTo(RectF(ml, top, ml + r * 2, bot), 90f, 180f, false)
            notchPath.close()
        } else {
            notchPath.moveTo(ml + r, top)
            notchPath.lineTo(nc - nw - cw, top)
            // Two cubics dip from the left shoulder to depth nw under the centre and back up.
            // Example, density 1 and width 400: the notch runs from x 150 to 250 and its lowest
            // point is at top + 34.
            notchPath.cubicTo(nc - nw, top, nc - nw, top + nw, nc, top + nw)
            notchPath.cubicTo(nc + nw, top + nw, nc + nw, top, nc + nw + cw, top)
            notchPath.lineTo(r2 - r, top)
            notchPath.arcTo(RectF(r2 - r * 2, top, r2, bot), -90f, 180f, false)
            notchPath.lineTo(ml + r, bot)
            notchPath.arcTo(RectF(ml, top, ml + r * 2, bot), 90f, 180f, false)
            notchPath.close()
        }

        // Fill first, then the outline, on the same path.
        canvas.drawPath(notchPath, glassPaint)       // 磨砂底
        canvas.drawPath(notchPath, borderPaint)       // 边框

        // 顶线渐变
        val topLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 1f; style = Paint.Style.STROKE
            shader = LinearGradient(ml + r, top, r2 - r, top,
                intArrayOf(0, Color.argb(60, 0, 212, 170), 0), floatArrayOf(0.2f, 0.5f, 0.8f),
                Shader.TileMode.CLAMP)
        }
        canvas.save()
        // Clipping to the pill hides the line where the notch dips below top, so it shows only
        // along the flat top edge.
        canvas.clipPath(notchPath)
        canvas.drawLine(ml, top, r2, top, topLinePaint)
        canvas.restore()

        // 指示点
        if (tabs.isNotEmpty() && width > 0) {
            // The indicator is an 18dp by 3dp rounded bar centred on dotCX, 8dp above the pill's
            // bottom.
            val dw = 18 * dp; val dh = 3 * dp
            val dy = bot - 8 * dp
            canvas.drawRoundRect(RectF(dotCX - dw / 2f, dy - dh / 2f, dotCX + dw / 2f, dy + dh / 2f),
                dh / 2f, dh / 2f, dotPaint)
        }
    }
}
