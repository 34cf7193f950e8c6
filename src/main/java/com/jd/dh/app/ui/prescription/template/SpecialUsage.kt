/*
 * Lists special-usage options, each pairing a fixed numeric id, 0 through 13, with its display
 * description; Empty holds id 0.
 */
package com.jd.dh.app.ui.prescription.template

enum class SpecialUsage(val id: Int, val desc: String) {
    Empty(0, "空"),
    XianJian(1, "先煎"),
    HouJian(2, "包煎"),
    HouXia(3, "后下"),
    BaoBuXianJian(4, "包布先煎"),
    YangHuaDuiFu(5, "烊化兑服"),
    DaSui(6, "打碎"),
    TongJian(7, "同煎"),
    ChongFu(8, "冲服"),
    JianShui(9, "煎水"),
    PaoYin(10, "泡饮"),
    LingBao(11, "另包"),
    LingJian(12, "另煎"),
    LingPaoDui(13, "另泡兑");
}
