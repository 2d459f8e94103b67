/*
 * Maps one row of the xUtils table idiom to a plain object, with each field tied to its column by
 * annotation. The id is generated by the database on insert, which is why it has a getter but no
 * setter; pinyin can be written but not read here.
 */
package fr.s.rf.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

// One idiom of assets/chengyu.txt: the words, their pinyin and their meaning.
@Table(name = "idiom")
public class Idiom {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "chengyu")
    private String chengyu;
    @Column(name = "pinyin")
    private String pinyin;
    @Column(name = "shiyi")
    private String shiyi;

    public int getId() {
        return id;
    }

    public String getChengyu() {
        return chengyu;
    }

    public void setChengyu(String chengyu) {
        this.chengyu = chengyu;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShiyi() {
        return shiyi;
    }

    public void setShiyi(String shiyi) {
        this.shiyi = shiyi;
    }
}
