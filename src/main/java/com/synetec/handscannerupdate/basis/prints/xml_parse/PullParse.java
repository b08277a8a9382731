/*
 * Parses a print-layout XML stream into a flat list of print component models (text, barcode,
 * image and horizontal line), one per component element found inside the Components block of a
 * Pages element. A single forward pass over the pull-parser events drives four state strings that
 * record which component kind is open. Leaf child elements copy their text into the open model.
 * The model is added to the list when the end tag whose name equals its Name value is reached.
 * Page-wide settings are collected in the same pass and copied onto every model after the pass
 * ends.
 */
package com.synetec.handscannerupdate.basis.prints.xml_parse;

import android.util.Xml;

import com.synetec.handscanner.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stateless apart from the shared instance: every call to xmlParse builds its own parser, state
 * and result list, so one object can serve repeated parses.
 */
public class PullParse implements XMLParser {
    /**
     * Shared instance created lazily by getInstance; the field is public, so callers may also read
     * or replace it directly.
     */
    public static PullParse pullParse;

    /**
     * Creates the instance on the first call and returns that same object on later calls; there is
     * no locking around the null check.
     */
    public static PullParse getInstance() {
        if (pullParse == null) {
            pullParse = new PullParse();
        }
        return pullParse;
    }

    /**
     * Returns a list of XmlParsePrintModle objects under an unchecked cast, so T must be
     * XmlParsePrintModle or callers get a ClassCastException when they read elements. On a parse
     * or IO error it returns whatever has been built so far: null if the failure came before the
     * start-document event, otherwise a partial list without the page-wide fields filled in.
     */
    @Override
    public <T> List<T> xmlParse(InputStream is) {
        //先创建解析对象
        XmlPullParser parser = Xml.newPullParser();
        // Created on the START_DOCUMENT event, which is the parser's first event, and returned as
        // the result.
        List<XmlParsePrintModle> webServices = null;
        XmlParsePrintModle modle = null;

        // Each of these state strings moves through "Pages", then "Components2" (inside Components
        // and ready for a new component), then a component kind ("Text", "BarCode", "Image" or
        // "HorizontalLinePrimitive"), and then back to "Components2". They are empty once
        // Components or Pages has closed; pagesstate alone only ever holds "Pages" or empty.
        String pagesstate = null;
        String stringstate = null;
        String brcodestate = null;
        String imagestate = null;
        String line = null;
        // Page-wide values, read once and applied to all models after parsing; PageWidth and
        // PageHeight are read wherever they occur, the other three only while pagesstate is
        // "Pages".
        String columns=null;
        String ColumnWidth=null;
        String ColumnGaps=null;
        String PageWidth=null;
        String PageHeight=null;

        try {
            // The stream is decoded as UTF-8 whatever encoding the XML declaration names.
            parser.setInput(is, "utf-8");
            //解析对象有个很重要的对象叫做事件对象
            int event = parser.getEventType();
            // Every matched leaf calls parser.next() to move onto its text, and the loop's own
            // next() at the bottom then moves past it. The event stored inside a branch is
            // therefore overwritten before the switch runs again, and only the parser's position
            // carries over.
            while (event != XmlPullParser.END_DOCUMENT) { //END_DOCUMENT 文档的结束，类似于HTML中的</body>
                switch (event) {
                    case XmlPullParser.START_DOCUMENT://START_DOCUMENT  文档的开始，类似于HTML中的<body>
                        webServices = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG://START_TAG 节点开始的标签   <string>
                        // Opening Pages arms all five states; the first branch chain handles
                        // page-level tags and the second chain below handles components, and both
                        // are checked for the same start tag.
                        if (StringUtil.isSame(parser.getName(), "Pages")) {
                            // Moves onto the element's content; for the leaf branches that follow,
                            // getText then returns that text, for example "2" for a Columns
                            // element holding 2.
                            event = parser.next();
                            pagesstate = "Pages";
                            stringstate = "Pages";
                            brcodestate = "Pages";
                            imagestate = "Pages";
                            line = "Pages";
                        } else if (StringUtil.isSame(parser.getName(), "Columns") && StringUtil.isSame(pagesstate, "Pages")) {
                            event = parser.next();
                            columns= parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "ColumnWidth") && StringUtil.isSame(pagesstate, "Pages")) {
                            event = parser.next();
                            ColumnWidth= parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "ColumnGaps") && StringUtil.isSame(pagesstate, "Pages")) {
                            event = parser.next();
                            ColumnGaps= parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "PageWidth")) {
                            event = parser.next();
                            PageWidth= parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "PageHeight")) {
                            event = parser.next();
                            PageHeight= parser.getText();
                        }
                        //"Components2" 表示处于Components内，可以开始新的组件
                        if (StringUtil.isSame(parser.getName(), "Components") && StringUtil.isSame(stringstate, "Pages")) {
                            stringstate = "Components2";
                            brcodestate = "Components2";
                            imagestate = "Components2";
                            line = "Components2";
                            event = parser.next();
                        } else if (StringUtil.isContain(parser.getName(), "Text") && StringUtil.isSame(stringstate, "Components2") && StringUtil.isSame(brcodestate, "Components2") && StringUtil.isSame(line, "Components2")) {
                            modle = new XmlParsePrintModle();
                            stringstate = "Text";
                            modle.printType = 1;
                            event = parser.next();
                        } else if (StringUtil.isSame(parser.getName(), "Brush") && StringUtil.isSame(stringstate, "Text")) {
                            event = parser.next();
                            modle.Brush = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "ClientRectangle") && StringUtil.isSame(stringstate, "Text")) {
                            event = parser.next();
                            modle.ClientRectangle = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Conditions") && StringUtil.isSame(stringstate, "Text")) {
                            event = parser.next();
                            modle.Conditions = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Font") && StringUtil.isSame(stringstate, "Text")) {
                            event = parser.next();
                            modle.Font = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Guid") && StringUtil.isSame(stringstate, "Text")) {
                            event = parser.next();
                            modle.Guid = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Margins") && StringUtil.isSame(stringstate, "Text")) {
                            event = parser.next();
                            modle.Margins = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Name") && StringUtil.isSame(stringstate, "Text")) {
                            event = parser.next();
                            modle.Name = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Page") && StringUtil.isSame(stringstate, "Text")) {
                            event = parser.next();
                            modle.Page = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Parent") && StringUtil.isSame(stringstate, "Text")) {
                            event = parser.next();
                            modle.Parent = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Text") && StringUtil.isSame(stringstate, "Text")) {
                            event = parser.next();
                            modle.Text = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "TextBrush") && StringUtil.isSame(stringstate, "Text")) {
                            event = parser.next();
                            modle.TextBrush = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "TextOptions") && StringUtil.isSame(stringstate, "Text")) {
                            event = parser.next();
                            modle.TextOptions = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Type") && StringUtil.isSame(stringstate, "Text")) {
                            event = parser.next();
                            modle.Type = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "HorAlignment") && StringUtil.isSame(stringstate, "Text")) {
                            event = parser.next();
                            modle.HorAlignment = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "VertAlignment") && StringUtil.isSame(stringstate, "Text")) {
                            event = parser.next();
                            modle.VertAlignment = parser.getText();
                        } else if (StringUtil.isContain(parser.getName(), "BarCode") && StringUtil.isSame(brcodestate, "Components2")) {
                            modle = new XmlParsePrintModle();
                            brcodestate = "BarCode";
                            modle.printType = 2;
                            event = parser.next();
                        } else if (StringUtil.isSame(parser.getName(), "BackColor") && StringUtil.isSame(brcodestate, "BarCode")) {
                            event = parser.next();
                            modle.BackColor = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "BarCodeType") && StringUtil.isSame(brcodestate, "BarCode")) {
                            event = parser.next();
                            modle.BarCodeType = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Module") && StringUtil.isSame(brcodestate, "BarCode")) {
                            event = parser.next();
                            modle.Module = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "ClientRectangle") && StringUtil.isSame(brcodestate, "BarCode")) {
                            event = parser.next();
                            modle.ClientRectangle = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Code") && StringUtil.isSame(brcodestate, "BarCode")) {
                            event = parser.next();
                            modle.Code = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Conditions") && StringUtil.isSame(brcodestate, "BarCode")) {
                            event = parser.next();
                            modle.Conditions = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Font") && StringUtil.isSame(brcodestate, "BarCode")) {
                            event = parser.next();
                            modle.Font = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "ForeColor") && StringUtil.isSame(brcodestate, "BarCode")) {
                            event = parser.next();
                            modle.ForeColor = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "HorAlignment") && StringUtil.isSame(brcodestate, "BarCode")) {
                            event = parser.next();
                            modle.HorAlignment = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Name") && StringUtil.isSame(brcodestate, "BarCode")) {
                            event = parser.next();
                            modle.Name = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Page") && StringUtil.isSame(brcodestate, "BarCode")) {
                            event = parser.next();
                            modle.Page = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Parent") && StringUtil.isSame(brcodestate, "BarCode")) {
                            event = parser.next();
                            modle.Parent = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "VertAlignment") && StringUtil.isSame(brcodestate, "BarCode")) {
                            event = parser.next();
                            modle.VertAlignment = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "TextOptions") && StringUtil.isSame(brcodestate, "BarCode")) {
                            event = parser.next();
                            modle.TextOptions = parser.getText();
                        } else if (StringUtil.isContain(parser.getName(), "Image") && StringUtil.isSame(imagestate, "Components2")) {
                            modle = new XmlParsePrintModle();
                            imagestate = "Image";
                            modle.printType = 4;
                            event = parser.next();
                        } else if (StringUtil.isSame(parser.getName(), "Brush") && StringUtil.isSame(imagestate, "Image")) {
                            event = parser.next();
                            modle.Brush = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "CanShrink") && StringUtil.isSame(imagestate, "Image")) {
                            event = parser.next();
                            modle.CanShrink = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "ClientRectangle") && StringUtil.isSame(imagestate, "Image")) {
                            event = parser.next();
                            modle.ClientRectangle = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Conditions") && StringUtil.isSame(imagestate, "Image")) {
                            event = parser.next();
                            modle.Conditions = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Image") && StringUtil.isSame(imagestate, "Image")) {
                            event = parser.next();
                            modle.Image = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "MultipleFactor") && StringUtil.isSame(imagestate, "Image")) {
                            event = parser.next();
                            modle.MultipleFactor = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Name") && StringUtil.isSame(imagestate, "Image")) {
                            event = parser.next();
                            modle.Name = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Page") && StringUtil.isSame(imagestate, "Image")) {
                            event = parser.next();
                            modle.Page = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Parent") && StringUtil.isSame(imagestate, "Image")) {
                            event = parser.next();
                            modle.Parent = parser.getText();
                        } else if (StringUtil.isContain(parser.getName(), "HorizontalLinePrimitive") && StringUtil.isSame(line, "Components2")) {
                            modle = new XmlParsePrintModle();
                            modle.printType = 3;
                            line = "HorizontalLinePrimitive";
                            event = parser.next();
                        } else if (StringUtil.isSame(parser.getName(), "ClientRectangle") && StringUtil.isSame(line, "HorizontalLinePrimitive")) {
                            event = parser.next();
                            modle.ClientRectangle = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Color") && StringUtil.isSame(line, "HorizontalLinePrimitive")) {
                            event = parser.next();
                            modle.Color = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "EndCap") && StringUtil.isSame(line, "HorizontalLinePrimitive")) {
                            event = parser.next();
                            modle.EndCap = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Name") && StringUtil.isSame(line, "HorizontalLinePrimitive")) {
                            event = parser.next();
                            modle.Name = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Page") && StringUtil.isSame(line, "HorizontalLinePrimitive")) {
                            event = parser.next();
                            modle.Page = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "Parent") && StringUtil.isSame(line, "HorizontalLinePrimitive")) {
                            event = parser.next();
                            modle.Parent = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "StartCap") && StringUtil.isSame(line, "HorizontalLinePrimitive")) {
                            event = parser.next();
                            modle.StartCap = parser.getText();
                        } else if (StringUtil.isSame(parser.getName(), "TextOptions") && StringUtil.isSame(line, "HorizontalLinePrimitive")) {
                            event = parser.next();
                            modle.TextOptions = parser.getText();
                        }
                        break;
                    case XmlPullParser.END_TAG://END_TAG 节点结束的标签 </string>
                        // Closing Pages stops later Columns, ColumnWidth and ColumnGaps tags from
                        // being read.
                        if (StringUtil.isSame(parser.getName(), "Pages")) {
                            pagesstate = "";
                        }
                        // Closing Components disables all component matching until the states are
                        // set again, which only an opening Pages tag does.
                        if (StringUtil.isSame(parser.getName(), "Components")) {
                            stringstate = "";
                            brcodestate = "";
                            imagestate = "";
                            line = "";
                        }else if (StringUtil.isSame(parser.getName(), (modle != null && !StringUtil.isEmpty(modle.Name) ? modle.Name : "")) && (StringUtil.isSame(stringstate, "Text")
                                || StringUtil.isSame(brcodestate, "BarCode")
                                || StringUtil.isSame(imagestate, "Image")
                                || StringUtil.isSame(line, "HorizontalLinePrimitive"))) {
                            // The same model object is added once; a new object is created for the
                            // next component, so list entries are not shared.
                            webServices.add(modle);
                            stringstate = "Components2";
                            brcodestate = "Components2";
                            imagestate = "Components2";
                            line = "Components2";
                        }
                        break;
                }
                // Advances to the next event for every case, including those the switch ignores,
                // such as text and whitespace between tags.
                event = parser.next();




            }
            //跳出循环 返回集合数据

            if (webServices != null) {


                // Runs only after a full pass without an exception, so each collected model
                // receives the same page-wide values.
                for (int i=0;i<webServices.size();i++)

                {

                    XmlParsePrintModle modleend = webServices.get(i);

                    // An empty or "0" column count becomes "1"; for example, a missing Columns
                    // element gives Columns "1" on every model.
                    modleend.Columns = StringUtil.isEmpty(columns)||StringUtil.isSame(columns,"0")?"1":columns;//打印列数
                    modleend.ColumnWidth = ColumnWidth;//列宽
                    modleend.ColumnGaps = ColumnGaps;//列间距
                    modleend.PageWidth  = PageWidth;//页宽
                    modleend.PageHeight  = PageHeight;//页高
                    // Cleared on every model so that no start rectangle is carried into the result
                    // from parsing.
                    modleend.ClientRectangleStart  = null;

                }
            }




            // The list is empty, not null, when the document has no recognised components.
            return (List<T>) webServices;

        } catch (XmlPullParserException e) {
            // Errors are only logged; execution continues to the return below with the partially
            // built list.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Reached only after an exception, so models here lack the page-wide fields set in the
        // loop above.
        return (List<T>) webServices;
    }

}
