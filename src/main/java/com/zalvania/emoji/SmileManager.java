/*
 * Holds the fixed table of emoji tags and their images, filled once in the static block.
 * getSmileList turns the table into Smile objects in table order, which EmotionGridAdapter cuts
 * into pages of countPageSize. getResId looks up one tag, which StringUtil uses to replace matched
 * text with an image. countPageSize stays 0 until it is set, and then every page holds only the
 * delete cell.
 */
package com.zalvania.emoji;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoji set. In text an emoji is written as its tag, its Chinese name in square brackets,
 * e.g. "[微笑]"; StringUtil shows each known tag as its image and the server's data uses the same
 * tags.
 */
public class SmileManager {

    /**
     * Emojis per grid page; EmotionFragment sets it from the grid size.
     */
    public static int countPageSize;

    /**
     * A LinkedHashMap keeps insertion order, so the order of the puts below is the order of the
     * emojis on the panel pages. Keys are whole tags including brackets. A repeated key would
     * replace the earlier image but keep the earlier position.
     */
    private static final Map<String, Integer> SMILES = new LinkedHashMap<>();

    static {
        // The 89 entries fill panel cells in this order: with 20 per page, the first 20 make page
        // 0 and the last 9 make page 4.
        SMILES.put("[爱你]", R.drawable.aini);
        SMILES.put("[爱心]", R.drawable.aixin);
        SMILES.put("[傲慢]", R.drawable.aoman);
        SMILES.put("[白眼]", R.drawable.baiyan);
        SMILES.put("[抱拳]", R.drawable.baoquan);
        SMILES.put("[鄙视]", R.drawable.bishi);
        SMILES.put("[闭嘴]", R.drawable.bizui);
        SMILES.put("[擦汗]", R.drawable.cahan);
        SMILES.put("[菜刀]", R.drawable.caidao);
        SMILES.put("[差劲]", R.drawable.chajin);
        SMILES.put("[呲牙]", R.drawable.ciya);
        SMILES.put("[大兵]", R.drawable.dabing);
        SMILES.put("[大哭]", R.drawable.daku);
        SMILES.put("[蛋糕]", R.drawable.dangao);
        SMILES.put("[刀]", R.drawable.dao);
        SMILES.put("[得意]", R.drawable.deyi);
        SMILES.put("[凋谢]", R.drawable.diaoxie);
        SMILES.put("[发呆]", R.drawable.fadai);
        SMILES.put("[饭]", R.drawable.fan);
        SMILES.put("[发怒]", R.drawable.fanu);
        SMILES.put("[奋斗]", R.drawable.fendou);
        SMILES.put("[尴尬]", R.drawable.ganga);
        SMILES.put("[勾引]", R.drawable.gouyin);
        SMILES.put("[鼓掌]", R.drawable.guzhang);
        SMILES.put("[害羞]", R.drawable.haixiu);
        SMILES.put("[憨笑]", R.drawable.hanxiao);
        SMILES.put("[哈欠]", R.drawable.haqian);
        SMILES.put("[坏笑]", R.drawable.huaixiao);
        SMILES.put("[饥饿]", R.drawable.jie);
        SMILES.put("[惊恐]", R.drawable.jingkong);
        SMILES.put("[惊讶]", R.drawable.jingya);
        SMILES.put("[咖啡]", R.drawable.kafei);
        SMILES.put("[可爱]", R.drawable.keai);
        SMILES.put("[可怜]", R.drawable.kelian);
        SMILES.put("[抠鼻]", R.drawable.koubi);
        SMILES.put("[酷]", R.drawable.ku);
        SMILES.put("[快哭了]", R.drawable.kuaikule);
        SMILES.put("[骷髅]", R.drawable.kulou);
        SMILES.put("[困]", R.drawable.kun);
        SMILES.put("[篮球]", R.drawable.lanqiu);
        SMILES.put("[冷汗]", R.drawable.lenghan);
        SMILES.put("[流汗]", R.drawable.liuhan);
        SMILES.put("[流泪]", R.drawable.liulei);
        SMILES.put("[礼物]", R.drawable.liwu);
        SMILES.put("[玫瑰]", R.drawable.meigui);
        SMILES.put("[难过]", R.drawable.nanguo);
        SMILES.put("[NO]", R.drawable.no);
        SMILES.put("[OK]", R.drawable.ok);
        SMILES.put("[瓢虫]", R.drawable.piaochong);
        SMILES.put("[撇嘴]", R.drawable.piezui);
        SMILES.put("[啤酒]", R.drawable.pijiu);
        SMILES.put("[乒乓]", R.drawable.pingpang);
        SMILES.put("[强]", R.drawable.qiang);
        SMILES.put("[敲打]", R.drawable.qiaoda);
        SMILES.put("[亲亲]", R.drawable.qinqin);
        SMILES.put("[糗大了]", R.drawable.qiudale);
        SMILES.put("[拳头]", R.drawable.quantou);
        SMILES.put("[弱]", R.drawable.ruo);
        SMILES.put("[色]", R.drawable.se);
        SMILES.put("[闪电]", R.drawable.shandian);
        SMILES.put("[胜利]", R.drawable.shengli);
        SMILES.put("[示爱]", R.drawable.shiai);
        SMILES.put("[衰]", R.drawable.shuai);
        SMILES.put("[睡]", R.drawable.shui);
        SMILES.put("[太阳]", R.drawable.taiyang);
        SMILES.put("[调皮]", R.drawable.tiaopi);
        SMILES.put("[偷笑]", R.drawable.touxiao);
        SMILES.put("[吐]", R.drawable.tu);
        SMILES.put("[委屈]", R.drawable.weiqu);
        SMILES.put("[微笑]", R.drawable.weixiao);
        SMILES.put("[握手]", R.drawable.woshou);
        SMILES.put("[吓]", R.drawable.xia);
        SMILES.put("[西瓜]", R.drawable.xigua);
        SMILES.put("[嘘]", R.drawable.xu);
        SMILES.put("[阴险]", R.drawable.yinxian);
        SMILES.put("[疑问]", R.drawable.yiwen);
        SMILES.put("[拥抱]", R.drawable.yongbao);
        SMILES.put("[右哼哼]", R.drawable.youhengheng);
        SMILES.put("[月亮]", R.drawable.yueliang);
        SMILES.put("[晕]", R.drawable.yun);
        SMILES.put("[再见]", R.drawable.zaijian);
        SMILES.put("[便便]", R.drawable.zbianbian);
        SMILES.put("[炸弹]", R.drawable.zhadan);
        SMILES.put("[折磨]", R.drawable.zhemo);
        SMILES.put("[咒骂]", R.drawable.zhouma);
        SMILES.put("[抓狂]", R.drawable.zhuakuang);
        SMILES.put("[猪头]", R.drawable.zhutou);
        SMILES.put("[左哼哼]", R.drawable.zuohengheng);
        SMILES.put("[足球]", R.drawable.zuqiu);
    }

    public static List<Smile> getSmileList() {
        // Builds a new list of new Smile objects on every call, so the subList view a page keeps
        // is backed by that page's own copy and never by the table.
        List<Smile> list = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : SMILES.entrySet()) {
            list.add(new Smile(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    /**
     * The image of a tag, or null for text that is no emoji tag.
     */
    static Integer getResId(String tag) {
        // Matches exactly: "[微笑]" finds an image, while "微笑" without brackets, or with extra
        // spaces inside, returns null.
        return SMILES.get(tag);
    }
}
