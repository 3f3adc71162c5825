/*
 * Holds the filter choices for the customer list: a serial number and a title, plus four lists of
 * code and display-name pairs for area, grade, source and type. The nested classes are inner, not
 * static, so each instance belongs to an enclosing CustomerConditions.
 */
package com.evnofen.restructure.customter.bean;

import java.util.List;

public class CustomerConditions {

    public String serialNo;
    public String title;
    public List<CustArea> custAreaList;
    public List<CustLevel> custGradeList;
    public List<CustSourece> custSourceList;
    public List<CustType> custTypeList;


    public class CustArea {
        public String custAreaCode;
        public String custAreaName;
    }

    public class CustLevel{
        public String custGradeCode;
        public String custGradeName;
    }
    public class CustSourece{
        public String custSourceCode;
        public String custSourceName;
    }
    public class CustType{
        public String custTypeCode;
        public String custTypeName;
    }
}
