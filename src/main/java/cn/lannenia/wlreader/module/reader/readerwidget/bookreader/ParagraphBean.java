/*
 * One laid-out line: its text plus start and end offsets into the chapter string, with the end
 * excluded and any newline left out.
 */
package cn.lannenia.wlreader.module.reader.readerwidget.bookreader;

public class ParagraphBean {
    public int start;
    public int end;
    public String paragraph;
}
