package com.example.myapplication

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.reflect.KMutableProperty0

class HomeActivity : AppCompatActivity() {

    /** 驱动目录中的一个文件: type = 小写扩展名 (无则 null), version = 去掉扩展名的文件名 */
    data class DriverAssetEntry(val type: String?, val version: String?)

    val accentCyan = Color.parseColor("#00D4AA")
    val darkBg = Color.parseColor("#0A0E17")
    private val cardBg = Color.parseColor("#151B28")
    private val muted = Color.parseColor("#8892A0")

    private val games = listOf(
        GamesPageGame(R.drawable.wuweiqiyue, "VALORANT", listOf("FPS", "5v5", "透视", "雷达"),
            "透视：方框、射线、血量、距离、名字\n雷达：小地图显示队友与敌人位置", Color.parseColor("#FF4655"))
    )

    private val driverCats = listOf(
        DriverFlashCatInfo("ko", "内核模块", "Linux 可加载内核模块 (.ko)", "K", Color.parseColor("#00D4AA")),
        DriverFlashCatInfo("kpm", "KernelPatch 模块", "KernelPatch 模块文件 (.kpm)", "P", Color.parseColor("#007AFF")),
        DriverFlashCatInfo("zip", "模块包", "打包的模块 (.zip)", "Z", Color.parseColor("#FF9F0A"))
    )

    private val dp get() = resources.displayMetrics.density

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        val pager = findViewById<ViewPager2>(R.id.view_pager)
        val nav = findViewById<IOSBottomNavBar>(R.id.ios_nav_bar)

        val pages = listOf(homePage(), gamesPage(), driverPage(), settingsPage())
        // All pages stay attached, so each page view is only ever held by one ViewHolder.
        pager.offscreenPageLimit = pages.size - 1
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = pages.size
            override fun getItemViewType(position: Int) = position
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(pages[viewType].apply { layoutParams = RecyclerView.LayoutParams(-1, -1) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }

        nav.setTabs(listOf(
            IOSBottomNavBar.Tab(R.drawable.ic_nav_home, "首页"),
            IOSBottomNavBar.Tab(R.drawable.ic_nav_games, "游戏"),
            IOSBottomNavBar.Tab(R.drawable.ic_cpu_kernel, "驱动"),
            IOSBottomNavBar.Tab(R.drawable.ic_nav_settings, "设置")
        ))
        nav.attachToViewPager(pager)

        nav.setFabMenuItems(listOf(
            IOSBottomNavBar.FabMenuItem(R.drawable.ic_radar, "雷达"),
            IOSBottomNavBar.FabMenuItem(R.drawable.ic_sparkle, "透视"),
            IOSBottomNavBar.FabMenuItem(R.drawable.ic_tip_error, "关闭")
        ))
        nav.setOnMenuItemClickListener { i ->
            when (i) {
                0 -> startOverlays(RadarOverlayService::class.java, FloatingSettingsService::class.java)
                1 -> startOverlays(ESPOverlayService::class.java)
                else -> listOf(RadarOverlayService::class.java, FloatingSettingsService::class.java, ESPOverlayService::class.java)
                    .forEach { stopService(Intent(this, it)) }
            }
        }
    }

    /** 没有悬浮窗权限时先去系统设置申请, 什么都不启动 */
    private fun startOverlays(vararg services: Class<*>) {
        if (!Settings.canDrawOverlays(this)) {
            Toast.makeText(this, R.string.application_for_suspension_window, Toast.LENGTH_SHORT).show()
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
            return
        }
        services.forEach { startService(Intent(this, it)) }
    }

    // ══════════════════════════════════════
    // 首页 — 设备信息
    // ══════════════════════════════════════
    private fun homePage(): View {
        val col = column("首页")
        col.addView(ImageView(this).apply {
            val s = (72*dp).toInt()
            layoutParams = LinearLayout.LayoutParams(s, s).apply { gravity = Gravity.CENTER_HORIZONTAL; bottomMargin = (10*dp).toInt() }
            setImageResource(R.mipmap.ic_launcher); scaleType = ImageView.ScaleType.CENTER_CROP
            outlineProvider = HomeAvatarOutline(dp); clipToOutline = true
        })
        col.addView(HomeGamepadView(dp, this))
        col.addView(txt(getString(R.string.app_name), 18f, Color.WHITE, true).apply {
            gravity = Gravity.CENTER; setPadding(0, (6*dp).toInt(), 0, (16*dp).toInt())
        })
        listOf(
            HomeDevItem("▣", "设备型号", Build.MODEL, accentCyan),
            HomeDevItem("◎", "安卓版本", Build.VERSION.RELEASE, Color.parseColor("#007AFF")),
            HomeDevItem("⚙", "内核版本", System.getProperty("os.version") ?: "", Color.parseColor("#FF9F0A")),
            HomeDevItem("◆", "处理器架构", Build.SUPPORTED_ABIS[0], Color.parseColor("#BF5AF2"))
        ).forEach { item ->
            col.addView(card().apply {
                orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
                addView(txt(item.icon, 18f, item.accent, true).apply { setPadding(0, 0, (12*dp).toInt(), 0) })
                addView(txt(item.label, 14f, muted, false).apply { layoutParams = LinearLayout.LayoutParams(0, -2, 1f) })
                addView(txt(item.value, 14f, item.accent, true))
            })
        }
        return scroll(col)
    }

    // ══════════════════════════════════════
    // 游戏
    // ══════════════════════════════════════
    private fun gamesPage(): View {
        val col = column("游戏")
        for (game in games) {
            val r = Color.red(game.accentColor); val g = Color.green(game.accentColor); val b = Color.blue(game.accentColor)
            col.addView(card().apply {
                addView(LinearLayout(this@HomeActivity).apply {
                    orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
                    addView(ImageView(this@HomeActivity).apply {
                        val s = (64*dp).toInt()
                        layoutParams = LinearLayout.LayoutParams(s, s).apply { marginEnd = (12*dp).toInt() }
                        setImageResource(game.img); scaleType = ImageView.ScaleType.CENTER_CROP
                        outlineProvider = GamesAvatarOutline(dp); clipToOutline = true
                    })
                    addView(LinearLayout(this@HomeActivity).apply {
                        orientation = LinearLayout.VERTICAL
                        addView(txt(game.name, 18f, Color.WHITE, true))
                        addView(txt(game.tags.joinToString("  ·  "), 12f, game.accentColor, false))
                    })
                })
                addView(txt(game.features, 13f, muted, false).apply { setPadding(0, (12*dp).toInt(), 0, (8*dp).toInt()) })
                val iconSize = (40*dp).toInt()
                listOf(GamesGyroIconView(iconSize, this@HomeActivity, dp, r, g, b) to "透视",
                       GamesPinIconView(iconSize, this@HomeActivity, dp, r, g, b) to "雷达").forEach { (icon, label) ->
                    icon.outlineProvider = GamesIconOutline(dp); icon.clipToOutline = true
                    addView(LinearLayout(this@HomeActivity).apply {
                        orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
                        setPadding(0, (4*dp).toInt(), 0, (4*dp).toInt())
                        addView(icon); addView(txt(label, 14f, Color.WHITE, false))
                    })
                }
            })
        }
        return scroll(col)
    }

    // ══════════════════════════════════════
    // 驱动 — 只列出文件, 不刷写
    // ══════════════════════════════════════
    private fun driverPage(): View {
        val col = column("驱动")
        for (cat in driverCats) {
            col.addView(card().apply {
                orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
                addView(badge(cat.letter, cat.color))
                addView(LinearLayout(this@HomeActivity).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(txt(cat.label, 15f, Color.WHITE, true))
                    addView(txt(cat.desc, 12f, muted, false))
                })
            })
        }
        col.addView(txt("驱动文件", 13f, muted, false).apply { setPadding((4*dp).toInt(), (12*dp).toInt(), 0, (6*dp).toInt()) })
        val entries = getExternalFilesDir("driver")?.listFiles()?.filter { it.isFile }.orEmpty()
            .map { DriverAssetEntry(it.extension.lowercase().ifEmpty { null }, it.nameWithoutExtension) }
            .sortedWith(DriverAssetThenByComparator(DriverAssetTypeComparator()))
        if (entries.isEmpty()) col.addView(txt("驱动目录中没有文件", 14f, muted, false).apply { setPadding((4*dp).toInt(), 0, 0, 0) })
        for (e in entries) {
            val cat = driverCats.find { it.type == e.type }
            col.addView(card().apply {
                orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
                addView(badge(cat?.letter ?: "?", cat?.color ?: Color.GRAY))
                addView(txt(e.version ?: "", 14f, Color.WHITE, false).apply { layoutParams = LinearLayout.LayoutParams(0, -2, 1f) })
                addView(txt(e.type ?: "", 12f, muted, false))
            })
        }
        return scroll(col)
    }

    // ══════════════════════════════════════
    // 设置 — ESPView 的绘制选项
    // ══════════════════════════════════════
    private fun settingsPage(): View {
        val col = column("设置")
        col.addView(card().apply {
            switchRow(this, "方框", ESPView.Companion::showBox)
            switchRow(this, "射线", ESPView.Companion::showLine)
            switchRow(this, "距离", ESPView.Companion::showDistance)
            switchRow(this, "血量", ESPView.Companion::showHealth)
        })
        col.addView(card().apply {
            choiceRow(this, "边框样式", listOf("矩形", "角包围盒", "3D立体"), ESPView.Companion::boxStyle)
            choiceRow(this, "射线起点", listOf("顶部", "底部"), ESPView.Companion::lineStyle)
        })
        col.addView(card().apply {
            addView(txt("自身名字 (不绘制)", 14f, Color.WHITE, false))
            addView(EditText(this@HomeActivity).apply {
                setText(ESPView.selfName); setTextColor(Color.WHITE); setSingleLine()
                doAfterTextChanged { ESPView.selfName = it?.toString() ?: "" }
            })
        })
        return scroll(col)
    }

    private fun switchRow(parent: LinearLayout, title: String, option: KMutableProperty0<Boolean>) {
        parent.addView(Switch(this).apply {
            text = title; textSize = 14f; setTextColor(Color.WHITE)
            isChecked = option.get()
            setOnCheckedChangeListener { _, on -> option.set(on) }
        })
    }

    private fun choiceRow(parent: LinearLayout, title: String, labels: List<String>, option: KMutableProperty0<Int>) {
        parent.addView(txt(title, 14f, Color.WHITE, false).apply { setPadding(0, (8*dp).toInt(), 0, 0) })
        parent.addView(RadioGroup(this).apply {
            orientation = RadioGroup.HORIZONTAL
            labels.forEachIndexed { i, l ->
                addView(RadioButton(this@HomeActivity).apply {
                    id = View.generateViewId(); text = l; setTextColor(Color.WHITE); isChecked = option.get() == i
                    setOnCheckedChangeListener { _, on -> if (on) option.set(i) }
                })
            }
        })
    }

    // ══════════════════════════════════════
    // UI helpers
    // ══════════════════════════════════════
    private fun txt(t: String, sz: Float, c: Int, b: Boolean): TextView =
        TextView(this).apply {
            text = t; textSize = sz; setTextColor(c)
            if (b) setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
        }

    private fun column(title: String): LinearLayout = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setPadding((16*dp).toInt(), (48*dp).toInt(), (16*dp).toInt(), (120*dp).toInt())
        addView(txt(title, 28f, Color.WHITE, true).apply { setPadding(0, 0, 0, (16*dp).toInt()) })
    }

    private fun scroll(content: View): View = ScrollView(this).apply { addView(content) }

    private fun card(): LinearLayout = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setPadding((14*dp).toInt(), (12*dp).toInt(), (14*dp).toInt(), (12*dp).toInt())
        layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = (10*dp).toInt() }
        background = GradientDrawable().apply { cornerRadius = 16*dp; setColor(cardBg) }
    }

    private fun badge(letter: String, color: Int): TextView = txt(letter, 16f, Color.WHITE, true).apply {
        val s = (36*dp).toInt()
        layoutParams = LinearLayout.LayoutParams(s, s).apply { marginEnd = (12*dp).toInt() }
        gravity = Gravity.CENTER
        background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(color) }
    }
}
