/*
 * Shows a question's answers in a list, one recycled row per CMAnswer, and turns each answer's
 * HTML body into rows of pictures and text. getView fills the row through ViewHolderContent. A row
 * with a user title shows only the title; any other row shows avatar, name, certification, body,
 * time, reply tags and an optional chat button. The body goes through parceHtml. getHtmlList,
 * parseElement and parseNext flatten the HTML into strings joined by marker tokens, parceHtml
 * splits them back into pictures and text, and setLinkText makes link segments clickable through
 * MyURLSpan. Clicks open other screens through MainActivity.switchContent only when the adapter's
 * context is a MainActivity; otherwise they do nothing.
 */
package com.zalremex.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.mode.CMAnswer;
import com.zalremex.customer.mode.CMLinkMode;
import com.zalremex.customer.mode.CarItem;
import com.zalremex.customer.mode.CarReplyItem;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.common.CMWebFragment;
import com.zalremex.customer.ui.jishi.CMJishiFragment;
import com.zalremex.customer.ui.login.CMLoginFragment;
import com.zalremex.customer.ui.other.CMOtherFragment;
import com.zalremex.customer.ui.renzheng.CMRenzhengFragment;
import com.zalremex.customer.ui.share.CMShareFragment;
import com.zalremex.customer.utils.CMLog;
import com.zalremex.customer.utils.Util;
import com.zalremex.customer.view.CircleImageView;
import com.zalremex.customer.view.scalimage.ImagePagerView;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.Setting;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.utils.UserEditor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * 功能描述：问答回复Adapter
 */
public class CMDetailsAdapter extends BaseAdapter {

	/**
	 * Built from the constructor's context. It inflates rows, reply tags and the content pieces
	 * added inside each row.
	 */
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * The list is kept by reference, not copied. getView casts every element to CMAnswer, so each
	 * item must be a CMAnswer or binding throws ClassCastException.
	 */
	private List<CarItem> carItems;
	private CMLoginPreference loginPreference;
	private CMShareFragment fragment;
	/**
	 * Set only by the five-argument constructor and null with the four-argument one. When it is
	 * empty, every chat button is hidden and the reply dialog receives it as given.
	 */
	private String currentAskUid;
	/**
	 * Avatar options: show default_pic when the URI is empty or loading fails, and cache in memory
	 * and on disk.
	 */
	private DisplayImageOptions options;
	/**
	 * Options for pictures inside an answer body: same caching, but no placeholder image.
	 */
	private DisplayImageOptions optionsImage;
	/**
	 * Passed unchanged to ChatActivity.show when a chat is opened.
	 */
	private String shareTitle;
	// A picture's address in a bold piece: from "http" to the first picture type.
	public static final Pattern PIC_URL = Pattern.compile("http\\S*?(jpg|png|jpeg|gif)");

	/**
	 * Leaves currentAskUid null, so rows built by this adapter never show a chat button.
	 */
	public CMDetailsAdapter(Context context, List<CarItem> carItems,
			CMShareFragment fragment, String shareTitle) {
		this.context = context;
		this.carItems = carItems;
		this.fragment = fragment;
		this.shareTitle = shareTitle;
		this.loginPreference = new CMLoginPreference(context);
		this.layoutInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic).cacheOnDisk(true)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		optionsImage = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Same setup as the four-argument constructor, plus the asker's uid. The uid decides which row
	 * can show the chat button and is passed to the reply dialog.
	 */
	public CMDetailsAdapter(Context context, List<CarItem> carItems,
			CMShareFragment fragment, String shareTitle, String uid) {
		this.context = context;
		this.carItems = carItems;
		this.fragment = fragment;
		this.currentAskUid = uid;
		this.shareTitle = shareTitle;
		this.loginPreference = new CMLoginPreference(context);
		this.layoutInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic).cacheOnDisk(true)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		optionsImage = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		// Reads the shared list each time, so changes a caller makes to it appear after
		// notifyDataSetChanged.
		return carItems.size();
	}

	@Override
	public Object getItem(int position) {
		return carItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderContent holderContent = null;
		if (convertView == null) {
			holderContent = new ViewHolderContent();
			convertView = layoutInflater.inflate(R.layout.cm_details_content,
					null);
			holderContent.btChat = (Button) convertView
					.findViewById(R.id.btChat);
			holderContent.tvTitle = (TextView) convertView
					.findViewById(R.id.tvContentTitle);
			holderContent.ivAvartar = (CircleImageView) convertView
					.findViewById(R.id.ivContentAvartar);
			holderContent.contentDividerTop = convertView
					.findViewById(R.id.SASD1);
			holderContent.ivCone = (ImageView) convertView
					.findViewById(R.id.ivCone);
			holderContent.llTags = (LinearLayout) convertView
					.findViewById(R.id.llTags);
			holderContent.carIcon = (ImageView) convertView
					.findViewById(R.id.ivContentIcon);
			holderContent.tvContentName = (TextView) convertView
					.findViewById(R.id.tvContentName);
			holderContent.tvContentNameDetails = (TextView) convertView
					.findViewById(R.id.tvContentNameDetails);
			holderContent.llContent = (LinearLayout) convertView
					.findViewById(R.id.tvContent);
			holderContent.tvTime = (TextView) convertView
					.findViewById(R.id.tvContentTime);
			holderContent.contentDividerBottom = convertView
					.findViewById(R.id.sds);
			holderContent.tvReply = convertView.findViewById(R.id.tvHuifu);
			// Stores the holder so a recycled view skips the findViewById lookups.
			convertView.setTag(holderContent);
		} else {
			holderContent = (ViewHolderContent) convertView.getTag();
		}

		final CMAnswer cmAnswer = (CMAnswer) carItems.get(position);
		ImageLoader.getInstance().displayImage(cmAnswer.getUrl(),
				holderContent.ivAvartar, options);
		// A non-empty user title turns the row into a title-only header and hides every answer
		// part. Both branches set every view, because a recycled row may hold the other layout.
		if (Util.isEmpty(cmAnswer.getYonghuTitle())) {
			holderContent.tvTitle.setVisibility(View.GONE);
			holderContent.contentDividerTop.setVisibility(View.VISIBLE);
			holderContent.ivAvartar.setVisibility(View.VISIBLE);
			holderContent.contentDividerBottom.setVisibility(View.VISIBLE);
			holderContent.carIcon.setVisibility(View.VISIBLE);
			holderContent.tvContentName.setVisibility(View.VISIBLE);
			holderContent.tvContentNameDetails.setVisibility(View.VISIBLE);
			holderContent.llContent.setVisibility(View.VISIBLE);
			holderContent.tvTime.setVisibility(View.VISIBLE);
			holderContent.tvReply.setVisibility(View.VISIBLE);
		} else {
			holderContent.contentDividerTop.setVisibility(View.GONE);
			holderContent.tvTitle.setText(cmAnswer.getYonghuTitle());
			holderContent.tvTitle.setVisibility(View.VISIBLE);
			holderContent.ivAvartar.setVisibility(View.GONE);
			holderContent.contentDividerBottom.setVisibility(View.GONE);
			holderContent.carIcon.setVisibility(View.GONE);
			holderContent.tvContentName.setVisibility(View.GONE);
			holderContent.tvContentNameDetails.setVisibility(View.GONE);
			holderContent.llContent.setVisibility(View.GONE);
			holderContent.tvTime.setVisibility(View.GONE);
			holderContent.tvReply.setVisibility(View.GONE);
		}
		// Value 0 hides the badge and clears the detail text. Value 1 opens CMJishiFragment on a
		// name or avatar click and hides the car icon. Any other non-zero value shows the badge
		// but opens CMOtherFragment.
		final int certifiedIndicate = cmAnswer.getCertifidIndicate();
		String answerName = cmAnswer.getName();
		holderContent.tvContentName.setText(answerName);
		if (certifiedIndicate == 0) {
			holderContent.ivCone.setVisibility(View.GONE);
		} else {
			holderContent.ivCone.setVisibility(View.VISIBLE);
		}
		final String uid = cmAnswer.getId();
		final String url = cmAnswer.getPartenerUrl();
		// Setting the listener on each bind replaces the one left on a recycled row.
		holderContent.tvContentName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A uid that is empty or "0" opens nothing. Any other uid must be a decimal int
				// string, because Integer.parseInt is applied to it.
				if (!Util.isEmpty(uid) && Integer.parseInt(uid) != 0) {
					if (context instanceof MainActivity) {
						BaseFragment baseFragment;
						if (certifiedIndicate == 1) {
							baseFragment = CMJishiFragment.getInstance();
						} else {
							baseFragment = CMOtherFragment.getInstance();
						}
						Bundle mBundle = new Bundle();
						mBundle.putString("uid", uid);
						baseFragment.setArguments(mBundle);
						((MainActivity) context)
								.switchContent(baseFragment, true);
					}
				}
			}

		});

		// Cleared so a recycled row does not keep the previous answer's certification text.
		if (certifiedIndicate == 0) {
			holderContent.tvContentNameDetails.setText("");
		} else {
			String certifiContent = cmAnswer.getCertifiContent();
			// Only the first space-separated word is greyed. For example, "Certified Mechanic"
			// colors characters 0 to 9. Content of only spaces splits to an empty array, so no
			// text or listener is set.
			String certifiContents[] = certifiContent.split(" ");
			if (certifiContents.length > 0) {
				SpannableString spannableString = new SpannableString(
						certifiContent);
				spannableString.setSpan(
						new ForegroundColorSpan(Color.parseColor("#a0a0a0")),
						0, certifiContents[0].length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holderContent.tvContentNameDetails.setText(spannableString);
				holderContent.tvContentNameDetails
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The certification screen opens only when the answer carries a
								// partner URL.
								if (!Util.isEmpty(url)) {
									if (context instanceof MainActivity) {
										CMRenzhengFragment renzhengFragment = CMRenzhengFragment
												.getInstance();
										Bundle mBundle = new Bundle();
										mBundle.putString("url", url);
										renzhengFragment.setArguments(mBundle);
										((MainActivity) context).switchContent(
												renzhengFragment, true);
									}
								}
							}
						});
			}
		}
		// Rebuilds the body views on every bind, since parceHtml clears llContent before adding
		// rows.
		parceHtml(cmAnswer.getContent(), holderContent.llContent);
		// The time appears only for a real uid. An empty uid or "0" shows a single space, which
		// keeps the line's height.
		if (Util.isEmpty(uid)) {
			holderContent.tvTime.setText(" ");
		} else if (Integer.parseInt(uid) == 0) {
			holderContent.tvTime.setText(" ");
		} else {
			holderContent.tvTime.setText(cmAnswer.getTime());
		}
		final String nameString = cmAnswer.getName();
		final String uidString = cmAnswer.getId();
		final String aidString = cmAnswer.getAid();
		holderContent.tvReply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the answer's name, id and aid together with the asker uid held by the
				// adapter.
				fragment.showHuifuDialog(nameString, uidString, aidString,
						currentAskUid);

			}
		});

		// The car icon appears only for non-certified authors that have a car URL, and it loads
		// without the avatar options.
		String carUrl = cmAnswer.getCarUrl();
		if (Util.isEmpty(carUrl)) {
			holderContent.carIcon.setVisibility(View.GONE);
		} else {
			if (certifiedIndicate == 1) {
				holderContent.carIcon.setVisibility(View.GONE);
			} else {
				holderContent.carIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(carUrl,
						holderContent.carIcon);
			}
		}
		holderContent.ivAvartar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Util.isEmpty(uid) && Integer.parseInt(uid) != 0) {
					if (context instanceof MainActivity) {
						BaseFragment baseFragment;
						if (certifiedIndicate == 1) {
							baseFragment = CMJishiFragment.getInstance();
						} else {
							baseFragment = CMOtherFragment.getInstance();
						}
						Bundle mBundle = new Bundle();
						mBundle.putString("uid", uid);
						baseFragment.setArguments(mBundle);
						((MainActivity) context)
								.switchContent(baseFragment, true);
					}
				}
			}

		});
		List<CarReplyItem> items = cmAnswer.getListReply();
		if (items != null) {
			int size = items.size();
			// Old tags are removed first because the row may be recycled. One "@username" tag is
			// then added for each reply item.
			holderContent.llTags.removeAllViews();
			if (size > 0) {
				holderContent.llTags.setVisibility(View.VISIBLE);
				for (int m = 0; m < size; m++) {
					CarReplyItem carReplyItem = items.get(m);
					View view = layoutInflater.inflate(
							R.layout.blue_tag_textview, null);
					TextView textView = (TextView) view
							.findViewById(R.id.tvTag);
					textView.setText("@" + carReplyItem.getUsername());
					holderContent.llTags.addView(view);
				}
			} else {
				holderContent.llTags.setVisibility(View.GONE);
			}
		} else {
			holderContent.llTags.setVisibility(View.GONE);
		}

		// The chat button appears only when an asker uid is set, this answer's uid equals it, and
		// the answer has an IM account.
		if (Util.isEmpty(currentAskUid)) {
			holderContent.btChat.setVisibility(View.GONE);
		} else {
			if (currentAskUid.equals(uid)) {
				final String account = cmAnswer.getIm_account();
				if (Util.isEmpty(account)) {
					holderContent.btChat.setVisibility(View.GONE);
				} else {
					final boolean isAccept = cmAnswer.isAcceptChat();
					holderContent.btChat.setVisibility(View.VISIBLE);
					holderContent.btChat.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Uses the uid and name captured for this row, not the holder, so a
							// later rebind of the view does not change the chat target.
							gotoChat(uidString, nameString, account, isAccept);
						}
					});
				}
			} else {
				holderContent.btChat.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Opens a chat with an answer author, or explains why it can't. The isAccept flag decides
	 * between opening the chat and showing a toast.
	 */
	protected void gotoChat(String uid, String name, String account,
			boolean isAccept) {
		if (isAccept) {
			
			// With no IM user name stored, the login screen opens instead, and only when the
			// context is a MainActivity. The method returns without opening the chat.
			if(Util.isEmpty(Setting.getPreferences().getHXUserName())){
				if (context instanceof MainActivity) {
					CMLoginFragment loginFragment = CMLoginFragment.getInstance();
					((MainActivity) context).switchContent(loginFragment,true);
				}
				
				return;
			}
			
			
			
			// Before opening the chat it saves the peer as a user, with an avatar URL built from
			// their uid, and records avatar and nickname under the IM account. The chat screen
			// then gets both sides' avatar URLs, the peer's from uid and the own from the
			// logged-in uid.
			DemoApplication.getInstance().saveUser(
					UserEditor.newInstanceUser(account, name,
							"http://static.images.example/a/" + uid));

			Setting.getPreferences().setIMCount_Avartar(account, uid);

			Setting.getPreferences().setIMCount_NickName(account, name);

			String nick = Setting.getPreferences().getNike();
			ChatActivity.show(context, account, name,
					"http://static.images.example/a/" + uid, shareTitle,
					Setting.getPreferences().getHXUserName(),
					"http://static.images.example/a/"
							+ loginPreference.getLoginUid(), nick, false);
		} else {

			// Shown when the author does not accept chats.
			Toast.makeText(context, "车秘小秘不在线", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Renders an answer's HTML as one inflated row per entry from getHtmlList. Entities are
	 * decoded first, the text is wrapped in <p> when it has no literal "<p>" (only <p> contents
	 * produce entries), and newlines become <br>. Null or empty input hides llContent.
	 */
	private void parceHtml(String description, LinearLayout llContent) {
		if (!Util.isEmpty(description)) {
			// Entities are decoded before the "<p>" test, so an escaped "&lt;p&gt;" counts as a
			// paragraph tag.
			description = delWithSpecialString(description);
			if (!description.contains("<p>")) {
				// For example, "hello" becomes "<p>hello</p>", so getHtmlList yields at least one
				// paragraph.
				description = "<p>" + description + "</p>";
			}
			String html = description.replaceAll("\n", "<br>");
			List<String> htmlList = getHtmlList(html);
			int size = htmlList.size();
			if (size > 0) {
				llContent.setVisibility(View.VISIBLE);
				// Row views are cleared only when the parse produced entries. When it produced
				// none, the old rows stay but are hidden by the else branch below.
				llContent.removeAllViews();
				for (int i = 0; i < size; i++) {
					View viewDetails = layoutInflater.inflate(
							R.layout.cm_details_question, null);
					final ImageView ivImageViewBefore = (ImageView) viewDetails
							.findViewById(R.id.ivImageViewBefore);
					// Every row starts with its picture-before, text and picture-after views
					// hidden. The pieces below reveal only what they fill.
					ivImageViewBefore.setVisibility(View.GONE);
					final TextView textView = (TextView) viewDetails
							.findViewById(R.id.tvDesc);
					textView.setVisibility(View.GONE);
					ImageView ivImageViewAfter = (ImageView) viewDetails
							.findViewById(R.id.ivImageViewAfter);
					ivImageViewAfter.setVisibility(View.GONE);
					String content = htmlList.get(i);
					// Decoded again because each entry comes from jsoup's node.toString, which
					// writes text back with entities.
					content = delWithSpecialString(content);

					if (!Util.isEmpty(content)) {
						// Splits the entry on the piece marker. For example, "a.jpgTONYTONYTONY"
						// gives ["a.jpg"], since trailing empty strings are dropped. A leading
						// marker gives an empty first piece, which the loop skips.
						String contents[] = content.split("TONYTONYTONY");
						boolean isFirstImage = true;
						int length = contents.length;
						boolean isContainPng = checkPng(contents);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView
								.getLayoutParams();
						// Text is centered when any piece in the entry looks like a picture, and
						// left-aligned otherwise.
						if (isContainPng) {
							lp.gravity = Gravity.CENTER_HORIZONTAL;
						} else {
							lp.gravity = Gravity.LEFT;
						}
						textView.setLayoutParams(lp);

						for (int j = 0; j < contents.length; j++) {
							String contentHtml = contents[j];
							CMLog.i("TAG", "--------adasd-----" + contentHtml);
							if (!Util.isEmpty(contentHtml)) {
								// A piece counts as a picture when it contains "jpg", "png",
								// "jpeg" or "gif" anywhere. A text piece containing one of these
								// also takes this branch.
								if (contentHtml.contains("jpg")
										|| contentHtml.contains("png")
										|| contentHtml.contains("jpeg")
										|| contentHtml.contains("gif")) {
									// Until the first text piece, pictures go to the view above
									// the text; after it, they go to the view below. A later
									// picture in the same position loads into the same view and
									// replaces the earlier one.
									if (isFirstImage) {
										// Keeps the text from the first "http" through the first
										// picture type after it; a piece without such an address is
										// kept whole.
										if (contentHtml.contains("<strong>")) {
											Matcher matcher = PIC_URL.matcher(contentHtml);
											if (matcher.find()) {
												contentHtml = matcher.group();
											}
										}
										final String picUrl = contentHtml;
										ivImageViewBefore.setVisibility(View.VISIBLE);
										ImageLoader.getInstance()
												.displayImage(picUrl,
														ivImageViewBefore,
														optionsImage);
										ivImageViewBefore
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														showTupian(picUrl);
													}
												});
									} else {
										// Same address extraction as above, for pictures after the
										// text.
										if (contentHtml.contains("<strong>")) {
											Matcher matcher = PIC_URL.matcher(contentHtml);
											if (matcher.find()) {
												contentHtml = matcher.group();
											}
										}
										final String picUrl = contentHtml;
										ImageLoader.getInstance()
												.displayImage(picUrl,
														ivImageViewAfter,
														optionsImage);
										ivImageViewAfter
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														showTupian(picUrl);
													}
												});
										ivImageViewAfter
												.setVisibility(View.VISIBLE);
									}
								} else {
									ivImageViewBefore.setVisibility(View.GONE);
									// From here on, picture pieces use the after view.
									isFirstImage = false;
									String currentText = textView.getText()
											.toString();
									// Text builds up across pieces. A piece that is not last is
									// added as plain text, and a "<br>" piece adds a newline. The
									// last piece adds its text and renders the whole run, through
									// setLinkText when it holds the link marker or through
									// Html.fromHtml otherwise. For example, ["Hi ", "<br>",
									// "there"] gives "Hi \nthere", then "Hi <br>there".
									if (Util.isEmpty(currentText)) {
										if (contentHtml
												.contains("A2fW2Fff")) {
											// A link piece that is not last is shown raw. Only the
											// last piece turns link markers into spans.
											if (j == length - 1) {
												setLinkText(textView,
														contentHtml);
											} else {
												textView.setText(contentHtml);
											}
										} else {
											if (j == length - 1) {
												String fullText = textView
														.getText() + contentHtml;
												if (fullText
														.contains("A2fW2Fff")) {
													setLinkText(textView, fullText);
												} else {
													fullText = fullText.replace(
															"\n", "<br>");
													textView.setText(Html
															.fromHtml(fullText));
												}
											} else {
												if (contentHtml
														.contains("<br>")) {
													currentText += "\n";
												} else {
													currentText += contentHtml;
												}
												textView.setText(currentText);
											}
										}
									} else {
										// Same handling as above when earlier pieces already put
										// text in the view.
										if (j == length - 1) {
											String fullText = textView.getText()
													+ contentHtml;
											if (fullText.contains("A2fW2Fff")) {
												setLinkText(textView, fullText);
											} else {
												fullText = fullText.replace("\n",
														"<br>");
												textView.setText(Html
														.fromHtml(fullText));
											}
										} else {
											if (contentHtml.contains("<br>")) {
												currentText += "\n";
											} else {
												currentText += contentHtml;
											}
											textView.setText(currentText);
										}

									}
									textView.setVisibility(View.VISIBLE);
								}
							}
						}
						// A row is added only when its entry has content after decoding. Rows
						// whose entry is empty are dropped.
						llContent.addView(viewDetails);
					}
				}
			} else {
				llContent.setVisibility(View.GONE);
			}
		} else {
			llContent.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true if any non-empty piece contains "jpg", "png", "jpeg" or "gif". For example,
	 * ["see", "x.png"] gives true and ["see"] gives false.
	 */
	private boolean checkPng(String[] contents) {
		boolean isContain = false;
		for (int i = 0; i < contents.length; i++) {
			String contentString = contents[i];
			if (!Util.isEmpty(contentString)) {
				if (contentString.contains("jpg")
						|| contentString.contains("png")
						|| contentString.contains("jpeg")
						|| contentString.contains("gif")) {
					isContain = true;
				}
			}
		}
		return isContain;
	}

	/**
	 * Caches one row's child views. It is stored as the row's tag and reused when the view is
	 * recycled.
	 */
	private static class ViewHolderContent {
		Button btChat;
		CircleImageView ivAvartar;
		ImageView carIcon;
		TextView tvContentName;
		TextView tvContentNameDetails;
		TextView tvTime;
		TextView tvTitle;
		View contentDividerTop;
		View contentDividerBottom;
		ImageView ivCone;
		View tvReply;
		LinearLayout llTags;
		LinearLayout llContent;
	}

	/**
	 * &amp; is decoded after &quot; but before &lt;, &gt; and &nbsp;, so "&amp;lt;" becomes "&lt;"
	 * and then "<" in one call. The input must not be null.
	 */
	private String delWithSpecialString(String description) {
		if (description.contains("&quot;")) {
			description = description.replace("&quot;", "\"");
		}
		if (description.contains("&amp;")) {
			description = description.replace("&amp;", "&");
		}
		if (description.contains("&lt;")) {
			description = description.replace("&lt;", "<");
		}
		if (description.contains("&gt;")) {
			description = description.replace("&gt;", ">");
		}
		if (description.contains("&nbsp;")) {
			description = description.replace("&nbsp;", " ");
		}
		return description;
	}

	/**
	 * Splits the text into segments on the link marker, then splits each segment on the label
	 * marker into address and label. A segment without a label uses its own text as both. For
	 * example, "u RJEJEJAJEJQ2JJlabelA2fW2Fff" gives address "u " and label "label". Every segment
	 * with a non-empty label becomes a clickable span, plain ones included.
	 */
	private void setLinkText(TextView textView, String text) {

		String array[] = text.split("A2fW2Fff");
		List<CMLinkMode> listItem = new ArrayList<CMLinkMode>();
		String showTextAll = new String();
		for (String string : array) {
			String items[] = string.split("RJEJEJAJEJQ2JJ");
			CMLinkMode item = new CMLinkMode();
			String address;
			String showText;
			if (items.length == 1) {
				address = items[0];
				if (address.contains("<br>")) {
					address = address.replace("<br>", "\n");
				}
				showText = address;
			} else {
				address = items[0];
				if (address.contains("<br>")) {
					address = address.replace("<br>", "\n");
				}
				showText = items[1];
				if (showText.contains("<br>")) {
					showText = showText.replace("<br>", "\n");
				}
			}
			// Segments with an empty label are left out of both the shown text and the span list,
			// so span offsets match the joined string.
			if (!Util.isEmpty(showText)) {
				showTextAll += showText;
				item.setLink(address);
				item.setName(showText);
				listItem.add(item);
			}

		}

		// Tags are removed from the shown string only. Each label in listItem keeps its tags, so
		// the loop below can spot bold labels and size their ranges.
		if (showTextAll.contains("<strong>")) {
			showTextAll = showTextAll.replace("<strong>", "");
			showTextAll = showTextAll.replace("</strong>", " ");
		}
		SpannableString spannableString = new SpannableString(showTextAll);
		int currentPosition = 0;
		for (int i = 0; i < listItem.size(); i++) {
			CMLinkMode item = listItem.get(i);
			String currentLink = item.getLink();
			String currentName = item.getName();
			if (currentName.contains("<strong>")) {
				int indexLast = currentName.indexOf("</strong>");
				// 8 is the length of "<strong>", so this takes the text between the opening and
				// the closing tag. For example, "<strong>label</strong>" gives "label": it is bold
				// over 5 characters, and its link range is 6 characters including the trailing
				// space.
				int indexFirst = 8;
				currentName = currentName.substring(indexFirst, indexLast);
				spannableString.setSpan(new StyleSpan(Typeface.BOLD), currentPosition,
						currentPosition + currentName.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// "</strong>" is shown as a space, which this segment's range takes too.
				currentName = currentName + " ";
			}
			// Spans sit back to back from offset 0, because the shown text is the labels joined in
			// the same order.
			spannableString.setSpan(new MyURLSpan(currentLink),
					currentPosition, currentPosition + currentName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			currentPosition = currentPosition + currentName.length();
		}

		// ClickableSpan gets touches only with LinkMovementMethod set on the TextView.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(spannableString);
	}

	/**
	 * A clickable span that opens its stored URL in CMWebFragment, only when the adapter's context
	 * is a MainActivity.
	 */
	private class MyURLSpan extends ClickableSpan {

		private String mUrl;

		public MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			if (context instanceof MainActivity) {
				CMWebFragment webFragment = CMWebFragment.getInstance();
				Bundle bundle = new Bundle();
				bundle.putString("url", mUrl);
				webFragment.setArguments(bundle);
				((MainActivity) context).switchContent(webFragment, true);
			}
		}
	}

	/**
	 * Flattens the HTML into marker-joined entries, paragraph by paragraph in document order.
	 * Content outside any <p> element produces nothing.
	 */
	private List<String> getHtmlList(String description) {
		List<String> list = new ArrayList<String>();
		Document document = Jsoup.parse(description);
		Elements elementsByTag = document.getElementsByTag("p");
		int size = elementsByTag.size();
		for (int i = 0; i < size; i++) {
			Element element = elementsByTag.get(i);
			parseElement(element, list);
		}
		return list;
	}

	/**
	 * Turns each child node of a paragraph into entries. A node with src gives its URL plus the
	 * piece marker. A node with href gives its address, a space, the label marker, a fixed label
	 * and the link marker. Text nodes are added with the piece marker. Any node whose HTML
	 * mentions "strong" is handed to parseNext, and a bare "<br>" child adds nothing.
	 */
	protected void parseElement(Element element, List<String> list) {
		int nodesize = element.childNodeSize();
		CMLog.i("TAG", "====ELEMENT-----" + element.toString());
		for (int i = 0; i < nodesize; i++) {
			StringBuilder sBuilder = new StringBuilder();
			Node node = element.childNode(i);
			if (node.hasAttr("src")) {
				sBuilder.append(node.attr("src"));
				sBuilder.append("TONYTONYTONY");
				list.add(sBuilder.toString());
			} else {
				boolean isText = true;
				if (node.hasAttr("href")) {
					isText = false;
					String content = node.attr("href");
					content = content + " ";
					// Attributes are removed before the node is printed. The check below then only
					// tests whether the printed tag is empty, because the shown label is always
					// the fixed text.
					node.removeAttr("href");
					node.removeAttr("target");
					node.removeAttr("title");
					String contentHtml = node.toString();
					if (Util.isEmpty(contentHtml)) {
						sBuilder.append(content);
						sBuilder.append("TONYTONYTONY");
					} else {
						int index = contentHtml.lastIndexOf("<");
						contentHtml.substring(3, index);
						contentHtml = "网页链接";
						sBuilder.append(content);
						sBuilder.append("RJEJEJAJEJQ2JJ");
						sBuilder.append(contentHtml);
						sBuilder.append("A2fW2Fff");
					}
				} else if (isText) {
					isText = true;
				}

				if (isText) {
					String string = node.toString();
					// A node that prints as empty still adds a space piece, so the paragraph keeps
					// a gap.
					if (Util.isEmpty(string)) {
						sBuilder.append(" ");
						sBuilder.append("TONYTONYTONY");
						list.add(sBuilder.toString());
					} else if (string.contains("strong")) {
						parseNext(string, list);
					} else if (!string.equals("<br>")) {
						sBuilder.append(string);
						sBuilder.append("TONYTONYTONY");
						list.add(sBuilder.toString());
					}
				} else {
					// The link entry has no piece marker, so parceHtml splits it into one piece
					// that is also the last one, and that piece goes to setLinkText.
					list.add(sBuilder.toString());
				}
			}
		}
	}

	/**
	 * Re-parses a node's HTML and adds one entry for each child of each <strong> element, empty
	 * ones included. Pictures are wrapped in piece markers on both sides. Link labels and text are
	 * wrapped in <strong>, which parceHtml reads for bold spans, picture extraction and
	 * Html.fromHtml.
	 */
	private void parseNext(String string, List<String> list) {
		Document document = Jsoup.parse(string);
		Elements elementsByTag = document.getElementsByTag("strong");
		for (int j = 0; j < elementsByTag.size(); j++) {
			Element element = elementsByTag.get(j);
			int nodesize = element.childNodeSize();
			for (int i = 0; i < nodesize; i++) {
				StringBuilder sBuilder = new StringBuilder();
				Node node = element.childNode(i);
				boolean isText = true;
				if (node.hasAttr("src")) {
					isText = false;
					// The leading marker makes the split start with an empty piece, which
					// parceHtml skips, so the URL stands as a piece of its own.
					sBuilder.append("TONYTONYTONY");
					sBuilder.append(node.attr("src"));
					sBuilder.append("TONYTONYTONY");
				}

				if (node.hasAttr("href")) {
					isText = false;
					String content = node.attr("href");
					node.removeAttr("href");
					node.removeAttr("target");
					node.removeAttr("title");
					String contentHtml = node.toString();
					if (Util.isEmpty(contentHtml)) {
						sBuilder.append(content);
						sBuilder.append("TONYTONYTONY");
					} else {
						int index = contentHtml.lastIndexOf("<");
						contentHtml.substring(3, index);
						contentHtml = "网页链接";
						sBuilder.append(content);
						sBuilder.append("RJEJEJAJEJQ2JJ");
						sBuilder.append("<strong>");
						sBuilder.append(contentHtml);
						sBuilder.append("</strong>");
						sBuilder.append("A2fW2Fff");
					}
				} else if (isText) {
					isText = true;
				}

				if (isText) {
					String contentHtml = node.toString();
					if (Util.isEmpty(contentHtml)) {
						sBuilder.append(" ");
						sBuilder.append("TONYTONYTONY");
					} else if (!contentHtml.equals("<br>")) {
						sBuilder.append("<strong>");
						sBuilder.append(contentHtml);
						sBuilder.append("</strong>");
						sBuilder.append("TONYTONYTONY");
					}
				}
				list.add(sBuilder.toString());
			}
		}

	}

	/**
	 * Opens a viewer over a list holding just this one picture URL.
	 */
	private void showTupian(String picUrl) {
		List<String> listUrl = new ArrayList<String>();
		listUrl.add(picUrl);
		ImagePagerView imagePagerView = new ImagePagerView(context, listUrl);
		imagePagerView.show();
	}
}
