package com.obbero.server;

import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.obbero.server.BackendServer.PAGE_SIZE;
import static com.obbero.server.BackendServer.arg;
import static com.obbero.server.BackendServer.fail;
import static com.obbero.server.BackendServer.list;
import static com.obbero.server.BackendServer.ok;
import static com.obbero.server.BackendServer.page;

/**
 * Part of the stand-in for the app's backend, which can't be had: photo posts with tags, likes
 * (which cost a coin) and comments (which earn one), and the endpoints about them.
 */
final class Photos {

	static final class Photo {
		String id, userId, images, content, tag;
		List<String> tags = new ArrayList<>();
		long time;
	}

	static final class Like {
		String photoId, userId;
	}

	static final class Comment {
		String id, photoId, userId, text, refId = "", refUserId = "";
		long time;
	}

	private final Accounts accounts;
	/** Newest first. */
	private final List<Photo> photos = new ArrayList<>();
	/** Newest first. */
	private final List<Like> likes = new ArrayList<>();
	/** Oldest first. */
	private final List<Comment> comments = new ArrayList<>();
	private int nextPhoto = 1;
	private int nextComment = 1;

	Photos(Accounts accounts) {
		this.accounts = accounts;
	}

	void routes(Map<String, BackendServer.Endpoint> e) {
		e.put("photoslist", p -> feed(p, ph -> arg(p, "tag").isEmpty() || ph.tags.contains(arg(p, "tag"))));
		e.put("friendphotoslist", p -> accounts.withMe(p, me -> feed(p,
				ph -> accounts.relation(me, accounts.byId(ph.userId)).matches("[13]"))));
		e.put("myphotos", p -> accounts.withMe(p, me -> {
			Accounts.User who = arg(p, "user_id").isEmpty() ? me : accounts.byId(arg(p, "user_id"));
			return who == null ? fail("用户不存在") : ok("", page(json(byUser(who), me), arg(p, "page"), PAGE_SIZE));
		}));
		e.put("subphotos", p -> accounts.withMe(p, me -> {
			if (arg(p, "images").isEmpty()) {
				return fail("请选择照片");
			}
			publish(me, arg(p, "images"), arg(p, "content"), arg(p, "tag"));
			return ok("发布成功", null);
		}));
		e.put("operation", this::operation);
		e.put("delete", this::delete);
		e.put("comment", this::comment);
		e.put("commentlist", p -> accounts.withMe(p, me -> {
			Photo ph = byId(arg(p, "photo_id"));
			if (ph == null) {
				return fail("照片不存在");
			}
			List<Map<String, Object>> out = new ArrayList<>();
			for (Comment c : comments) {
				if (c.photoId.equals(ph.id)) {
					out.add(json(c));
				}
			}
			return ok("", out);
		}));
		e.put("deletecomment", this::deletecomment);
		e.put("upslist", this::upslist);
		e.put("myups", this::myups);
	}

	// ---- look-ups and rules ----------------------------------------------------------------

	Photo byId(String id) {
		return photos.stream().filter(ph -> ph.id.equals(id)).findFirst().orElse(null);
	}

	List<Photo> byUser(Accounts.User u) {
		List<Photo> out = new ArrayList<>(photos);
		out.removeIf(ph -> !ph.userId.equals(u.id));
		return out;
	}

	Photo publish(Accounts.User u, String images, String content, String tag) {
		Photo ph = new Photo();
		ph.id = String.valueOf(nextPhoto++);
		ph.userId = u.id;
		ph.images = images;
		ph.content = content.trim();
		ph.tag = tag;
		for (String t : tag.split("=_=")) {
			if (!t.trim().isEmpty()) {
				ph.tags.add(t.trim());
			}
		}
		ph.time = System.currentTimeMillis();
		photos.add(0, ph);
		return ph;
	}

	private List<Accounts.User> likers(Photo ph) {
		List<Accounts.User> out = new ArrayList<>();
		for (Like l : likes) {
			if (l.photoId.equals(ph.id)) {
				out.add(accounts.byId(l.userId));
			}
		}
		return out;
	}

	int ups(Photo ph) {
		return likers(ph).size();
	}

	int upsReceived(Accounts.User u) {
		int n = 0;
		for (Photo ph : byUser(u)) {
			n += ups(ph);
		}
		return n;
	}

	private Like like(Photo ph, Accounts.User u) {
		return likes.stream().filter(l -> l.photoId.equals(ph.id) && l.userId.equals(u.id)).findFirst().orElse(null);
	}

	private int commentCount(Photo ph) {
		return (int) comments.stream().filter(c -> c.photoId.equals(ph.id)).count();
	}

	// ---- JSON shapes -----------------------------------------------------------------------

	Map<String, Object> json(Photo ph, Accounts.User viewer) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", ph.id);
		m.put("user_id", ph.userId);
		m.put("images", ph.images);
		m.put("content", ph.content);
		m.put("tag", ph.tag);
		m.put("tags", new ArrayList<>(ph.tags));
		m.put("createtime", BackendServer.time(ph.time));
		m.put("timestr", BackendServer.time(ph.time));
		m.put("ups", String.valueOf(ups(ph)));
		m.put("comments", String.valueOf(commentCount(ph)));
		m.put("uplist", accounts.briefs(likers(ph), viewer));
		m.put("user", accounts.brief(accounts.byId(ph.userId), viewer));
		return m;
	}

	List<Map<String, Object>> json(List<Photo> list, Accounts.User viewer) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Photo ph : list) {
			out.add(json(ph, viewer));
		}
		return out;
	}

	private Map<String, Object> json(Comment c) {
		Accounts.User u = accounts.byId(c.userId);
		Accounts.User ref = accounts.byId(c.refUserId);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", c.id);
		m.put("photo_id", c.photoId);
		m.put("user_id", u.id);
		m.put("user_name", u.nickname);
		m.put("user_img", u.img);
		m.put("description", c.text);
		m.put("createtime", BackendServer.time(c.time));
		m.put("ref_id", c.refId);
		m.put("ref_userid", c.refUserId);
		m.put("ref_username", ref == null ? "" : ref.nickname);
		m.put("ref_userimg", ref == null ? "" : ref.img);
		return m;
	}

	// ---- endpoints -------------------------------------------------------------------------

	/** All photos that pass, newest first, paged. */
	private Map<String, Object> feed(Map<String, String> p, Predicate<Photo> keep) {
		return accounts.withMe(p, me -> {
			List<Photo> found = new ArrayList<>(photos);
			found.removeIf(keep.negate());
			return ok("", page(json(found, me), arg(p, "page"), PAGE_SIZE));
		});
	}

	/** The app's two-step like: action 0 asks, then it sends 1 (like) or 2 (take back). */
	private Map<String, Object> operation(Map<String, String> p) {
		return accounts.withMe(p, me -> {
			Photo ph = byId(arg(p, "id"));
			if (ph == null) {
				return fail("照片不存在");
			}
			Like mine = like(ph, me);
			switch (arg(p, "action")) {
				case "0":
					return ok(mine != null ? "已赞" : "没有任何操作", json(ph, me));
				case "1":
					if (mine == null) {
						if (me.score < 1) {
							return fail("积分不足");
						}
						me.score--;
						Like l = new Like();
						l.photoId = ph.id;
						l.userId = me.id;
						likes.add(0, l);
					}
					return ok("点赞成功", json(ph, me));
				case "2":
					likes.remove(mine);
					return ok("取赞成功", json(ph, me));
				default:
					return fail("未知操作");
			}
		});
	}

	private Map<String, Object> delete(Map<String, String> p) {
		return accounts.withMe(p, me -> {
			Photo ph = byId(arg(p, "id"));
			if (ph == null) {
				return fail("照片不存在");
			}
			if (!ph.userId.equals(me.id)) {
				return fail("只能删除自己的照片");
			}
			photos.remove(ph);
			likes.removeIf(l -> l.photoId.equals(ph.id));
			comments.removeIf(c -> c.photoId.equals(ph.id));
			return ok("删除成功", null);
		});
	}

	private Map<String, Object> comment(Map<String, String> p) {
		return accounts.withMe(p, me -> {
			Photo ph = byId(arg(p, "photo_id"));
			if (ph == null) {
				return fail("照片不存在");
			}
			if (arg(p, "description").isEmpty()) {
				return fail("评论内容不能为空");
			}
			Comment c = new Comment();
			c.id = String.valueOf(nextComment++);
			c.photoId = ph.id;
			c.userId = me.id;
			c.text = arg(p, "description");
			c.time = System.currentTimeMillis();
			for (Comment to : comments) {
				if (to.id.equals(arg(p, "ref_id")) && to.photoId.equals(ph.id)) {
					c.refId = to.id;
					c.refUserId = to.userId;
				}
			}
			comments.add(c);
			me.score++;
			return ok("评论成功", json(c));
		});
	}

	/** One's own comment, or any comment on one's own photo. */
	private Map<String, Object> deletecomment(Map<String, String> p) {
		return accounts.withMe(p, me -> {
			Comment c = comments.stream().filter(x -> x.id.equals(arg(p, "id"))).findFirst().orElse(null);
			if (c == null) {
				return fail("评论不存在");
			}
			if (!c.userId.equals(me.id) && !byId(c.photoId).userId.equals(me.id)) {
				return fail("只能删除自己的评论");
			}
			comments.remove(c);
			return ok("删除成功", null);
		});
	}

	/** This month's photos by likes; rank is the place of my best one ("" if none). */
	private Map<String, Object> upslist(Map<String, String> p) {
		return accounts.withMe(p, me -> {
			ZoneId zone = ZoneId.systemDefault();
			YearMonth now = YearMonth.now(zone);
			List<Photo> month = new ArrayList<>(photos);
			month.removeIf(ph -> !YearMonth.from(Instant.ofEpochMilli(ph.time).atZone(zone)).equals(now));
			month.sort(Comparator.comparingInt(this::ups).reversed());
			String rank = "";
			for (int i = 0; i < month.size() && rank.isEmpty(); i++) {
				if (month.get(i).userId.equals(me.id)) {
					rank = String.valueOf(i + 1);
				}
			}
			Map<String, Object> r = ok("", page(json(month, me), arg(p, "page"), PAGE_SIZE));
			r.put("rank", rank);
			return r;
		});
	}

	/** Likes others gave my photos, newest first: the photo with upeduser = who liked it. */
	private Map<String, Object> myups(Map<String, String> p) {
		return accounts.withMe(p, me -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Like l : likes) {
				Photo ph = byId(l.photoId);
				if (ph.userId.equals(me.id) && !l.userId.equals(me.id)) {
					Map<String, Object> m = json(ph, me);
					m.put("upeduser", accounts.brief(accounts.byId(l.userId), me));
					out.add(m);
				}
			}
			return list(out);
		});
	}
}
