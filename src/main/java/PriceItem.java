/**
 * One row of the foreign-exchange price table: the eight fields of a forex record, in the order
 * the server sends them. Every field starts empty, and the screen argument is not used.
 */
final class PriceItem
{
	// Data
	public String currencyName = "";     // 货币名称
	public String cashBuy = "";          // 现汇买入价
	public String cashSell = "";         // 现钞买入价
	public String sellPrice = "";        // 卖出价
	public String basePrice = "";        // 基准价
	public String conversionPrice = "";  // 中行折算价
	public String publishDate = "";      // 发布日期
	public String publishTime = "";      // 发布时间

	PriceItem(PriceListScreen screen)
	{
	}
}
