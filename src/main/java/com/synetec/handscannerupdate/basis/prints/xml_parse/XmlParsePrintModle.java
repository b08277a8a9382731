/*
 * Plain Serializable holder filled by the template parser. printType selects how a component is
 * drawn, and the other fields stay as the raw strings read from the XML.
 */
package com.synetec.handscannerupdate.basis.prints.xml_parse;

import java.io.Serializable;

/**
 * One component of a print template (printType 1 text, 2 bar code, 3 horizontal line, 4 image),
 * with the fields read from its XML and the page settings copied onto it.
 */
public class XmlParsePrintModle implements Serializable {
    public int printType;
    public String BackColor;
    public String BarCodeType;
    public String Brush;
    public String CanShrink;
    public String ClientRectangle;
    public String ClientRectangleStart;
    public String Code;
    public String Color;
    public String Conditions;
    public String EndCap;
    public String Font;
    public String ForeColor;
    public String Guid;
    public String HorAlignment;
    public String Image;
    public String Margins;
    public String Module;
    public String MultipleFactor;
    public String Name;
    public String Page;
    public String Parent;
    public String StartCap;
    public String Text;
    public String TextBrush;
    public String TextOptions;
    public String Type;
    public String VertAlignment;
    /**
     * This field and the page fields after it are copied onto every component, so each component
     * carries what is needed to lay out its label page.
     */
    public String Columns;
    public String ColumnWidth;
    public String ColumnGaps;
    public String PageWidth;
    public String PageHeight;
}
