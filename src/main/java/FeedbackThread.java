/**
 * Uploads feedbackText, which must be set before start, as URL-encoded content with the user id or
 * "mobile". It shows a wait dialog, posts once with one retry on failure, then dismisses the
 * dialog and repaints.
 */
final class FeedbackThread extends Thread
{
	private final HomeScreen parentScreen;
	public String feedbackText;

	FeedbackThread(HomeScreen screen)
	{
		parentScreen = screen;
	}

	public final void run()
	{
		String url;
		String userId = "mobile";

		if (AppContext.userId.length() > 0)
			userId = AppContext.userId;

		url = "http://www.reader.example/Query5.aspx?&id=feedback"
						+ "&user=" + userId
						+ "&title=" + "意见反馈"
						+ "&content=" + AppContext.urlEncode(feedbackText);

		parentScreen.showNetworkWait("非常感谢您的支持，正在上传您的建议...", "取消");
		parentScreen.repaint();

		boolean res = AppContext.resultParser.net.postRequest(url, 60);

		// One retry on failure
		if (!res)
			AppContext.resultParser.net.postRequest(url, 60);

		parentScreen.dismissDialog();

		parentScreen.repaint();
	}
}
