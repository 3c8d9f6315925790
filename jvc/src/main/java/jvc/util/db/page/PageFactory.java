/*
 * Builds a DBPage by reflection from a class name in package jvc.util.db.page. An empty name uses
 * AppUtils.DefaultDBPage, and any failure (unknown class, failed instantiation, wrong type) falls
 * back to CommonPage. Null is returned only when CommonPage also fails.
 */
package jvc.util.db.page;

import jvc.util.AppUtils;

/**************************************************************
 * 分页工厂类
 * 产生分页所需要的分页类，数据库采用不同的类进行分页
 *
 *
 */
public class PageFactory
{
	
    /**
     * 通过配置中的分页类得到分页对象
     * @return DBPage
     */
    public static DBPage getInstance(String defaultDBPage)
    {
        DBPage dbPage;

        try
        {
        	// A null name throws here and so also ends in the CommonPage fallback.
        	if(defaultDBPage.equals(""))
        		dbPage = (DBPage) Class.forName("jvc.util.db.page." + AppUtils.DefaultDBPage).newInstance();
        	else dbPage = (DBPage) Class.forName("jvc.util.db.page." + defaultDBPage).newInstance();
        }
        catch(Exception ex)
        {
            try
            {
                dbPage = (DBPage) Class.forName("jvc.util.db.page.CommonPage").newInstance();
            }
            catch(Exception ex1)
            {
                dbPage = null;
            }
        }

        return dbPage;
    }
}
