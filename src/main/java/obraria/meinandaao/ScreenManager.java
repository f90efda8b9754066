package obraria.meinandaao;

import android.app.Activity;

import app.adv.engine.DialogManager;

import java.util.ArrayList;

/**
 * 画面管理: ページの切り替え、戻り先の履歴、バックキー
 */
public class ScreenManager {
	// 表示中の画面。まだ何も表示していなければnull
	private static PageId currentPage = null;
	// 戻り先の画面
	private static ArrayList<PageId> history = new ArrayList<PageId>();

	public static void initialize() {
		currentPage = null;
		history.clear();
	}

	/**
	 * With keep the page being left is remembered for goBack; without it the history is dropped.
	 */
	public static void show(Activity activity, PageId page, boolean keep) {
		if (!keep) {
			// A page opened without keep starts a fresh history, so back from it goes to the
			// title.
			history.clear();
		} else if (currentPage != null) {
			// Nothing is pushed on the first show, since no page is current yet.
			history.add(currentPage);
		}
		open(activity, page);
	}

	/**
	 * Opens the last remembered page and forgets it; with none left, the title.
	 */
	public static void goBack(Activity activity, boolean flag) {
		// With an empty history back always lands on the title, never on nothing.
		PageId page = PageId.Title;
		if (!history.isEmpty()) {
			page = history.remove(history.size() - 1);
		}
		open(activity, page);
	}

	/**
	 * Returns whether the back key was used: not on the title or before any page.
	 */
	public static boolean handleBack(Activity activity) {
		// false leaves the key to the caller's default handling.
		if (currentPage == null || currentPage == PageId.Title) {
			return false;
		}
		if (currentPage == PageId.ADV) {
			// ゲーム中はメニューを開く
			DialogManager.showMenu(activity);
		} else {
			goBack(activity, true);
		}
		return true;
	}

	private static void open(Activity activity, PageId page) {
		Screen screen;
		switch (page) {
		case Help:
		case Memory:
		case HelpGuideTour:
		case StartGuideTour:
			activity.setContentView(R.layout.web_page);
			screen = new HelpWebScreen(activity, page);
			break;
		case MemoryThumbnail_1:
		case MemoryThumbnail_2:
		case MemoryThumbnail_3:
		case MemoryThumbnail_4:
		case MemoryThumbnail_5:
			activity.setContentView(R.layout.memory_gallery);
			screen = new MemoryGalleryScreen(activity, page);
			break;
		case OptionSetting:
			activity.setContentView(R.layout.option_setting);
			screen = new SettingsScreen(activity);
			break;
		case NameEdit:
		case NameInput:
			activity.setContentView(R.layout.name_input);
			screen = new NameInputScreen(activity, page);
			break;
		case ADV:
			activity.setContentView(R.layout.adv);
			screen = new AdvViewSetting(activity);
			break;
		case Load:
			activity.setContentView(R.layout.load);
			screen = new LoadScreen(activity);
			break;
		// Title and any page not listed above open the title screen.
		default:
			activity.setContentView(R.layout.title);
			screen = new TitleScreen(activity);
			break;
		}
		// Set before show, since a page may open another while it shows.
		currentPage = page;
		screen.show();
	}
}
