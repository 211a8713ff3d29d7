// Stand-in for the shop's backend: its state in memory and the answer to every /Service call.
package shopserver;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import shopserver.Model.*;
import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Req;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Shop {
	static final String LOGIN = "请先登录", GENERAL = "普通用户", GROUP = "团购用户", AGENT = "代理商";
	static final String UNPAID = "待付款", UNSHIPPED = "待发货", SHIPPED = "待收货", TO_REVIEW = "待评价", DONE = "交易成功",
			REFUNDING = "退款中", REFUNDED = "已退款";
	static final String NOT_APPLIED = "未申请", APPLIED = "退款申请中", REFUSED = "拒绝退款", REVIEWED = "已评价",
			NOT_REVIEWED = "未评价";
	static final String MOBILE = "1\\d{10}";
	static final int PAGE = 10;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final Gson out = new GsonBuilder().serializeNulls().disableHtmlEscaping()
			.setExclusionStrategies(new ExclusionStrategy() {
				public boolean shouldSkipField(FieldAttributes f) {
					return f.getAnnotation(Model.Internal.class) != null;
				}

				public boolean shouldSkipClass(Class<?> c) {
					return false;
				}
			}).create();
	final SecureRandom random = new SecureRandom();
	final Path outbox, uploads;
	final Seed db;
	final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
	final Map<String, Map<String, Integer>> carts = new HashMap<>();
	final List<Feedback> feedback = new ArrayList<>();
	long lastId = 1000;

	Shop(String seedJson, Path outbox, Path uploads) {
		this.outbox = outbox;
		this.uploads = uploads;
		db = new Gson().fromJson(seedJson, Seed.class);
		for (Area a : db.Areas) {
			a.Id = a.Code;
			a.Fullname = fullname(a);
		}
		for (Product p : db.Products)
			if (p.ProductPicList == null) {
				ProductPic pic = new ProductPic();
				pic.Pic = p.Pic;
				p.ProductPicList = List.of(pic);
			}
		db.Users.forEach(u -> bump(u.Id));
		db.Addresses.forEach(a -> bump(a.Id));
		db.Comments.forEach(c -> bump(c.Id));
		db.Orders.forEach(o -> bump(o.Id));
		db.Comments.stream().filter(c -> c.Id == null).forEach(c -> c.Id = nextId());
		db.Orders.forEach(this::complete);
	}

	synchronized Reply handle(Req r) {
		String path = r.path().replaceAll("/+$", "");
		return switch (path) {
			case "/Service/User/SendSms" -> sendSms(r);
			case "/Service/User/Register" -> register(r);
			case "/Service/User/Login" -> login(r);
			case "/Service/User/FindPassword" -> findPassword(r);
			case "/Service/User/UpdatePassword" -> updatePassword(r);
			case "/Service/User/UpdateInfo" -> updateInfo(r);
			case "/Service/User/BecomeAgent" -> becomeAgent(r);
			case "/Service/User/CurrentUser" -> user(r) == null ? fail(LOGIN) : ok("", userJson(user(r), r.p("token")));
			case "/Service/HomePpt/List" -> list(db.HomePpts);
			case "/Service/Product/GetProductTypeList" -> list(db.ProductTypes);
			case "/Service/Product/GetProductListByType" -> productList(r);
			case "/Service/Product/CommentList" -> commentList(r);
			case "/Service/Product/BaseInfoDetail" -> r.method().equals("POST") ? productInfo(r) : productPage(r, true);
			case "/Service/Product/Detail" -> productPage(r, false);
			case "/Service/Content/AboutUs" -> aboutUs();
			case "/Service/Cart/Update" -> cartUpdate(r);
			case "/Service/Cart/Delete" -> cartDelete(r);
			case "/Service/Cart/List" -> user(r) == null ? fail(LOGIN) : cart(user(r));
			case "/Service/Order/Add" -> orderAdd(r);
			case "/Service/Order/List" -> orderList(r);
			case "/Service/Order/Delete" -> orderDelete(r);
			case "/Service/Order/UpdateStatus" -> orderStatus(r);
			case "/Service/Order/Comment" -> comment(r);
			case "/Service/Order/Kuaidi" -> kuaidi(r);
			case "/Service/Refund/Add" -> refund(r, false);
			case "/Service/Refund/Update" -> refund(r, true);
			case "/Service/Address/List" -> user(r) == null ? fail(LOGIN) : list(addresses(user(r)));
			case "/Service/Address/Add" -> addressSave(r, false);
			case "/Service/Address/Update" -> addressSave(r, true);
			case "/Service/Address/SetDefault" -> addressDefault(r);
			case "/Service/Address/Delete" -> addressDelete(r);
			case "/Service/BaseInfo/AreaList" -> areaList(r);
			case "/Service/BaseInfo/AllList" -> list(db.Areas);
			case "/Service/Option/Index" -> option(r);
			case "/Service/Update/Index" -> ok("", out.toJsonTree(db.Version));
			case "/Service/File/Upload" -> upload(r);
			default -> null;
		};
	}

	// ---- users

	Reply sendSms(Req r) {
		String mobile = r.p("mobile");
		if (!mobile.matches(MOBILE))
			return fail("请输入正确的手机号");
		String code = String.format("%06d", random.nextInt(1_000_000));
		codes.put(mobile, code);
		try {
			Files.writeString(outbox, mobile + " " + code + "\n", UTF_8, StandardOpenOption.CREATE,
					StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.out.println("SMS " + mobile + " " + code);
		System.out.flush();
		return ok("验证码已发送", null);
	}

	/** A code is good once: it is used up when it matches. */
	boolean codeOk(String mobile, String code) {
		return !code.isEmpty() && codes.remove(mobile, code);
	}

	Reply register(Req r) {
		String mobile = r.p("mobile").isEmpty() ? r.p("LoginName") : r.p("mobile");
		if (!mobile.matches(MOBILE))
			return fail("请输入正确的手机号");
		if (r.p("Password").isEmpty())
			return fail("请输入密码");
		if (userByMobile(mobile) != null)
			return fail("该手机号已注册");
		if (!codeOk(mobile, r.p("verifyCode")))
			return fail("验证码错误");
		User u = new User();
		u.Id = nextId();
		u.Mobile = mobile;
		u.NickName = "用户" + mobile.substring(7);
		u.Sex = "";
		u.UserType = GENERAL;
		u.HeadPic = "";
		u.Password = r.p("Password");
		db.Users.add(u);
		return ok("注册成功", null);
	}

	Reply login(Req r) {
		if (r.p("LoginName").isEmpty())
			return fail("请输入手机号");
		User u = userByMobile(r.p("LoginName"));
		if (u == null)
			return fail("该手机号未注册");
		if (!u.Password.equals(r.p("Password")))
			return fail("密码错误");
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.Id);
		Reply reply = ok("登录成功", userJson(u, token));
		return new Reply(reply.status(), reply.type(), reply.body(), "token=" + token + "; Path=/");
	}

	Reply findPassword(Req r) {
		User u = userByMobile(r.p("LoginName"));
		if (u == null)
			return fail("该手机号未注册");
		if (r.p("Password").isEmpty())
			return fail("请输入新密码");
		if (!codeOk(u.Mobile, r.p("verifyCode")))
			return fail("验证码错误");
		u.Password = r.p("Password");
		return ok("密码已重置，请登录", null);
	}

	Reply updatePassword(Req r) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		if (!u.Password.equals(r.p("oldPassword")))
			return fail("原密码错误");
		if (r.p("newPassword").isEmpty())
			return fail("新密码不能为空");
		u.Password = r.p("newPassword");
		return ok("修改成功", null);
	}

	Reply updateInfo(Req r) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		String nick = r.p("NickName"), mobile = r.p("Mobile"), sex = r.p("Sex");
		if (!sex.isEmpty() && !sex.equals("男") && !sex.equals("女"))
			return fail("性别只能是男或女");
		if (!mobile.isEmpty() && !mobile.equals(u.Mobile)) {
			if (!mobile.matches(MOBILE))
				return fail("请输入正确的手机号");
			if (userByMobile(mobile) != null)
				return fail("该手机号已被使用");
		}
		ShopServer.Upload pic = r.files().get("pic");
		String headPic = null;
		if (pic != null && pic.bytes().length > 0) {
			try {
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(pic.bytes()));
				if (img == null)
					return fail("头像图片无法识别");
				String name = "head-" + u.Id + "-" + Long.toHexString(random.nextLong()) + ".png";
				ImageIO.write(img, "png", uploads.resolve(name).toFile());
				headPic = "/uploads/" + name;
			} catch (IOException e) {
				return fail("头像保存失败");
			}
		}
		if (!nick.isEmpty())
			u.NickName = nick;
		if (!mobile.isEmpty())
			u.Mobile = mobile;
		if (!sex.isEmpty())
			u.Sex = sex;
		if (headPic != null)
			u.HeadPic = headPic;
		return ok("", userJson(u, r.p("token")));
	}

	Reply becomeAgent(Req r) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		if (r.p("code").isEmpty())
			return fail("请输入代理商编码");
		if (!db.AgentCodes.contains(r.p("code")))
			return fail("代理商编码无效");
		u.UserType = AGENT;
		return ok("申请成功，您已成为代理商", userJson(u, r.p("token")));
	}

	User user(Req r) {
		String id = tokens.get(r.p("token"));
		return id == null ? null : db.Users.stream().filter(u -> u.Id.equals(id)).findFirst().orElse(null);
	}

	User userByMobile(String mobile) {
		return db.Users.stream().filter(u -> u.Mobile.equals(mobile)).findFirst().orElse(null);
	}

	JsonObject userJson(User u, String token) {
		JsonObject o = out.toJsonTree(u).getAsJsonObject();
		o.addProperty("Token", token);
		return o;
	}

	// ---- catalogue

	/** The price the user's type pays: agents their own, group buyers the discount, others it when on offer. */
	static String showPrice(Product p, User u) {
		String type = u == null ? GENERAL : u.UserType;
		if (AGENT.equals(type))
			return p.AgentPrice;
		return GROUP.equals(type) || "1".equals(p.IsDiscount) ? p.DiscountPrice : p.OriginalPrice;
	}

	JsonObject productJson(Product p, User u) {
		JsonObject o = out.toJsonTree(p).getAsJsonObject();
		o.addProperty("ShowPrice", showPrice(p, u));
		return o;
	}

	Product product(String id) {
		return db.Products.stream().filter(p -> p.Id.equals(id)).findFirst().orElse(null);
	}

	String typeName(Product p) {
		return db.ProductTypes.stream().filter(t -> t.Id.equals(p.ProductTypeId)).map(t -> t.Name).findFirst()
				.orElse("");
	}

	Reply productList(Req r) {
		User u = user(r);
		String type = r.p("productTypeId");
		boolean discount = r.p("IsDiscount").equals("1");
		String[] words = r.p("title").toLowerCase().split("\\s+");
		List<Product> found = db.Products.stream()
				.filter(p -> type.isEmpty() || type.equals(p.ProductTypeId))
				.filter(p -> !discount || "1".equals(p.IsDiscount))
				.filter(p -> Arrays.stream(words).allMatch(w -> (p.Name + typeName(p)).toLowerCase().contains(w)))
				.toList();
		return paged(found, r, p -> productJson(p, u));
	}

	Reply commentList(Req r) {
		if (product(r.p("productId")) == null)
			return fail("商品不存在");
		List<Comment> found = db.Comments.stream().filter(c -> c.ProductId.equals(r.p("productId")))
				.sorted(Comparator.comparing((Comment c) -> c.CreateTime).thenComparing(c -> Long.parseLong(c.Id))
						.reversed())
				.toList();
		return paged(found, r, out::toJsonTree);
	}

	Reply productInfo(Req r) {
		Product p = product(r.p("id"));
		return p == null ? fail("商品不存在") : ok("", productJson(p, user(r)));
	}

	/** The "基本信息" page (Detail) or the "图文详情" page (BaseInfoDetail) of one product. */
	Reply productPage(Req r, boolean pictures) {
		Product p = product(r.p("id"));
		if (p == null)
			return null;
		StringBuilder b = new StringBuilder();
		if (pictures) {
			b.append("<p>").append(esc(p.Content)).append("</p>");
			for (ProductPic pic : p.ProductPicList)
				b.append("<img src=\"").append(esc(pic.Pic)).append("\" alt=\"").append(esc(p.Name)).append("\">");
		} else {
			b.append("<table>");
			String[][] rows = { { "名称", p.Name }, { "分类", typeName(p) }, { "原价", "￥" + p.OriginalPrice },
					{ "您的价格", "￥" + showPrice(p, user(r)) }, { "库存", p.Num + "瓶" },
					{ "特惠", "1".equals(p.IsDiscount) ? "是" : "否" } };
			for (String[] row : rows)
				b.append("<tr><th>").append(row[0]).append("</th><td>").append(esc(row[1])).append("</td></tr>");
			b.append("</table>");
		}
		return html(p.Name, b.toString());
	}

	Reply aboutUs() {
		String body = "<p>" + esc(db.AboutUs) + "</p><p>在售商品 " + db.Products.size() + " 款，共 " + db.ProductTypes.size()
				+ " 个分类。</p><p>当前版本：" + esc(db.Version.VersionCode) + "</p>";
		return html("关于我们", body);
	}

	// ---- cart

	Reply cartUpdate(Req r) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		Product p = product(r.p("productId"));
		if (p == null)
			return fail("商品不存在");
		int num = number(r.p("num"));
		if (num < 0)
			return fail("数量不正确");
		if (num > number(p.Num))
			return fail("对不起，库存不足!");
		Map<String, Integer> cart = carts.computeIfAbsent(u.Id, k -> new LinkedHashMap<>());
		if (num == 0)
			cart.remove(p.Id);
		else
			cart.put(p.Id, num);
		return cart(u);
	}

	Reply cartDelete(Req r) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		Map<String, Integer> cart = carts.computeIfAbsent(u.Id, k -> new LinkedHashMap<>());
		for (String id : r.p("productId").split(","))
			cart.remove(id.trim());
		return cart(u);
	}

	Reply cart(User u) {
		JsonArray items = new JsonArray();
		carts.getOrDefault(u.Id, Map.of()).forEach((id, num) -> {
			JsonObject o = productJson(product(id), u);
			o.addProperty("CartNum", num);
			items.add(o);
		});
		return json(true, "", null, items, 1);
	}

	// ---- orders

	Order order(User u, String id) {
		return db.Orders.stream().filter(o -> o.Id.equals(id) && o.UserId.equals(u.Id)).findFirst().orElse(null);
	}

	/** Fills what follows from the products, the user and the address: lines, totals, contact, number. */
	void complete(Order o) {
		User u = db.Users.stream().filter(x -> x.Id.equals(o.UserId)).findFirst().orElseThrow();
		Address a = db.Addresses.stream().filter(x -> x.Id.equals(o.AddressId)).findFirst().orElse(null);
		BigDecimal total = BigDecimal.ZERO;
		List<String> names = new ArrayList<>();
		for (Line l : o.OrderDetailList) {
			Product p = product(l.ProductId);
			if (l.Id == null)
				l.Id = nextId();
			l.OrderId = o.Id;
			l.ProductTypeId = p.ProductTypeId;
			l.Name = p.Name;
			l.Pic = p.Pic;
			l.OriginalPrice = p.OriginalPrice;
			l.DiscountPrice = p.DiscountPrice;
			l.AgentPrice = p.AgentPrice;
			l.IsDiscount = p.IsDiscount;
			if (l.TruePrice == null)
				l.TruePrice = showPrice(p, u);
			if (l.CommentStatus == null)
				l.CommentStatus = NOT_REVIEWED;
			l.CreateTime = o.CreateTime;
			total = total.add(new BigDecimal(l.TruePrice).multiply(BigDecimal.valueOf(l.Num)));
			names.add(p.Name);
		}
		o.TotalPrice = money(total);
		o.Subject = names.get(0) + (names.size() > 1 ? "等" + names.size() + "件商品" : "");
		o.Body = String.join("、", names);
		if (a != null) {
			o.Contact = a.Name;
			o.Tel = a.Mobile;
			o.DetailAddress = a.AreaFullName + a.DetailAddress;
		}
		o.CreateMan = u.Id;
		o.OrderNo = o.CreateTime.replaceAll("\\D", "") + String.format("%04d", Long.parseLong(o.Id) % 10000);
		if (o.Status == null)
			o.Status = UNPAID;
		if (o.RefundStatus == null)
			o.RefundStatus = NOT_APPLIED;
		if (o.CommentStatus == null)
			o.CommentStatus = NOT_REVIEWED;
		if (o.Kuaidi.isEmpty())
			o.Kuaidi.add(track("您的订单已提交，等待付款", o.CreateTime));
	}

	Reply orderAdd(Req r) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		String[] ids = r.p("productIdArr").split(","), nums = r.p("numArr").split(",");
		if (r.p("productIdArr").isEmpty() || ids.length != nums.length)
			return fail("商品信息有误");
		Address a = addresses(u).stream().filter(x -> x.Id.equals(r.p("addressId"))).findFirst().orElse(null);
		if (a == null)
			return fail("请选择收货地址");
		Map<Product, Integer> wanted = new LinkedHashMap<>();
		for (int i = 0; i < ids.length; i++) {
			Product p = product(ids[i].trim());
			if (p == null)
				return fail("商品不存在");
			if (number(nums[i]) < 1)
				return fail("购买数量不正确");
			wanted.merge(p, number(nums[i]), Integer::sum);
		}
		for (Map.Entry<Product, Integer> e : wanted.entrySet())
			if (e.getValue() > number(e.getKey().Num))
				return fail(e.getKey().Name + "库存不足");
		Order o = new Order();
		o.Id = nextId();
		o.UserId = u.Id;
		o.AddressId = a.Id;
		o.Remark = r.p("remark");
		o.PayMethod = "";
		o.CreateTime = now();
		wanted.forEach((p, n) -> {
			p.Num = String.valueOf(number(p.Num) - n);
			Line l = new Line();
			l.ProductId = p.Id;
			l.Num = n;
			o.OrderDetailList.add(l);
		});
		complete(o);
		db.Orders.add(o);
		return ok("", out.toJsonTree(o));
	}

	Reply orderList(Req r) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		Set<String> status = set(r.p("status")), refund = set(r.p("refundStatus"));
		List<Order> found = db.Orders.stream().filter(o -> o.UserId.equals(u.Id))
				.filter(o -> status.isEmpty() || status.contains(o.Status))
				.filter(o -> refund.isEmpty() || refund.contains(o.RefundStatus))
				.sorted(Comparator.comparing((Order o) -> Long.parseLong(o.Id)).reversed()).toList();
		return paged(found, r, out::toJsonTree);
	}

	Reply orderDelete(Req r) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		Order o = order(u, r.p("id"));
		if (o == null)
			return fail("订单不存在");
		if (!Set.of(UNPAID, DONE, REFUNDED).contains(o.Status))
			return fail("该订单当前不能删除");
		if (o.Status.equals(UNPAID))
			for (Line l : o.OrderDetailList) {
				Product p = product(l.ProductId);
				p.Num = String.valueOf(number(p.Num) + l.Num);
			}
		db.Orders.remove(o);
		return ok("", null);
	}

	/** The app may only confirm receipt (待收货 to 待评价) or close a reviewed order. */
	Reply orderStatus(Req r) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		Order o = order(u, r.p("id"));
		if (o == null)
			return fail("订单不存在");
		String to = r.p("status");
		if (!(o.Status.equals(SHIPPED) && to.equals(TO_REVIEW)) && !(o.Status.equals(TO_REVIEW) && to.equals(DONE)))
			return fail("订单状态不能改为" + to);
		o.Status = to;
		if (Set.of(REVIEWED, NOT_REVIEWED).contains(r.p("commentStatus")))
			o.CommentStatus = r.p("commentStatus");
		if (to.equals(TO_REVIEW))
			o.Kuaidi.add(track("您已确认收货，感谢您的购买", now()));
		return ok("", out.toJsonTree(o));
	}

	Reply comment(Req r) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		Order o = order(u, r.p("OrderId"));
		if (o == null)
			return fail("订单不存在");
		if (!o.Status.equals(TO_REVIEW) && !o.Status.equals(DONE))
			return fail("该订单还不能评价");
		Line line = o.OrderDetailList.stream().filter(l -> l.ProductId.equals(r.p("ProductId"))).findFirst()
				.orElse(null);
		if (line == null)
			return fail("该商品不在此订单中");
		if (line.CommentStatus.equals(REVIEWED))
			return fail("该商品已评价");
		if (r.p("Content").isEmpty())
			return fail("评价内容不能为空");
		double score;
		try {
			score = Double.parseDouble(r.p("Score"));
		} catch (NumberFormatException e) {
			score = -1;
		}
		if (score < 0 || score > 5)
			return fail("评分应在0到5之间");
		Comment c = new Comment();
		c.Id = nextId();
		c.ProductId = line.ProductId;
		c.OrderId = o.Id;
		c.UserId = u.Id;
		c.NickName = u.NickName;
		c.Content = r.p("Content");
		c.Score = r.p("Score");
		c.CreateTime = now();
		db.Comments.add(c);
		line.CommentStatus = REVIEWED;
		if (o.OrderDetailList.stream().allMatch(l -> l.CommentStatus.equals(REVIEWED)))
			o.CommentStatus = REVIEWED;
		return ok("评价成功", null);
	}

	Reply kuaidi(Req r) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		Order o = order(u, r.p("orderId"));
		return o == null ? fail("订单不存在") : list(o.Kuaidi);
	}

	/** Add asks for a refund of a paid, unreceived order; Update asks again after a refusal. */
	Reply refund(Req r, boolean again) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		Order o = order(u, r.p("OrderId"));
		if (o == null)
			return fail("订单不存在");
		boolean refused = o.RefundStatus.equals(REFUSED);
		boolean fresh = Set.of(UNSHIPPED, SHIPPED).contains(o.Status) && o.RefundStatus.equals(NOT_APPLIED);
		if (again ? !refused : !(refused || fresh))
			return fail(again ? "该订单没有被拒绝的退款申请" : "该订单不能申请退款");
		if (!Set.of("退款", "退货").contains(r.p("RefundType")))
			return fail("请选择退款或退货");
		if (r.p("Reason").isEmpty())
			return fail("请填写退款原因");
		BigDecimal price;
		try {
			price = r.p("Price").isEmpty() ? new BigDecimal(o.TotalPrice) : new BigDecimal(r.p("Price"));
		} catch (NumberFormatException e) {
			return fail("退款金额不正确");
		}
		if (price.signum() < 0 || price.compareTo(new BigDecimal(o.TotalPrice)) > 0)
			return fail("退款金额不能超过订单金额");
		o.Status = REFUNDING;
		o.RefundStatus = APPLIED;
		o.RefundType = r.p("RefundType");
		o.RefundReason = r.p("Reason");
		o.RefundDescription = r.p("Description");
		o.RefundPrice = money(price);
		o.RefundTime = now();
		o.RefuseRefundReason = null;
		o.Kuaidi.add(track("您已申请" + o.RefundType + "，等待商家处理", o.RefundTime));
		return ok(again ? "退款申请已重新提交" : "退款申请已提交", null);
	}

	// ---- addresses and areas

	List<Address> addresses(User u) {
		return db.Addresses.stream().filter(a -> a.UserId.equals(u.Id)).toList();
	}

	Reply addressSave(Req r, boolean update) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		Address a = update ? addresses(u).stream().filter(x -> x.Id.equals(r.p("Id"))).findFirst().orElse(null)
				: new Address();
		if (a == null)
			return fail("地址不存在");
		if (r.p("Name").isEmpty())
			return fail("联系人姓名不能为空");
		if (!r.p("Mobile").matches("[0-9-]{7,20}"))
			return fail("联系人电话不正确");
		if (r.p("DetailAddress").isEmpty())
			return fail("没有填写详细地址");
		Area province = area(r.p("ProvinceCode")), city = area(r.p("CityCode")), region = area(r.p("RegionCode"));
		boolean placed = province != null && province.Parentcode.equals("000000") && city != null
				&& city.Parentcode.equals(province.Code)
				&& (region == null ? r.p("RegionCode").isEmpty() && children(city.Code).isEmpty()
						: region.Parentcode.equals(city.Code));
		if (!placed)
			return fail("没有选择省市区");
		a.Name = r.p("Name");
		a.Mobile = r.p("Mobile");
		a.ProvinceCode = province.Code;
		a.CityCode = city.Code;
		a.RegionCode = region == null ? "" : region.Code;
		a.AreaFullName = (region == null ? city : region).Fullname;
		a.DetailAddress = r.p("DetailAddress");
		if (!update) {
			a.Id = nextId();
			a.UserId = u.Id;
			db.Addresses.add(a);
		}
		if (r.p("IsDefault").equals("1") || addresses(u).size() == 1)
			makeDefault(u, a);
		else
			a.IsDefault = 0;
		return ok("", out.toJsonTree(a));
	}

	void makeDefault(User u, Address a) {
		addresses(u).forEach(x -> x.IsDefault = x == a ? 1 : 0);
	}

	Reply addressDefault(Req r) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		Address a = addresses(u).stream().filter(x -> x.Id.equals(r.p("id"))).findFirst().orElse(null);
		if (a == null)
			return fail("地址不存在");
		makeDefault(u, a);
		return ok("", out.toJsonTree(a));
	}

	Reply addressDelete(Req r) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		Address a = addresses(u).stream().filter(x -> x.Id.equals(r.p("id"))).findFirst().orElse(null);
		if (a == null)
			return fail("地址不存在");
		db.Addresses.remove(a);
		List<Address> left = addresses(u);
		if (a.IsDefault == 1 && !left.isEmpty())
			makeDefault(u, left.get(0));
		return ok("", null);
	}

	Area area(String code) {
		return db.Areas.stream().filter(a -> a.Code.equals(code)).findFirst().orElse(null);
	}

	List<Area> children(String code) {
		return db.Areas.stream().filter(a -> a.Parentcode.equals(code)).sorted(Comparator.comparing(a -> a.Code))
				.toList();
	}

	String fullname(Area a) {
		Area parent = area(a.Parentcode);
		return (parent == null ? "" : fullname(parent)) + a.Name;
	}

	/** A place with nothing under it (a city without districts) answers datas null. */
	Reply areaList(Req r) {
		List<Area> found = children(r.p("parentCode").isEmpty() ? "000000" : r.p("parentCode"));
		return json(true, "", null, found.isEmpty() ? JsonNull.INSTANCE : out.toJsonTree(found), 1);
	}

	// ---- other

	Reply option(Req r) {
		User u = user(r);
		if (u == null)
			return fail(LOGIN);
		if (r.p("Info").isEmpty())
			return fail("反馈内容不能为空");
		Feedback f = new Feedback();
		f.Id = nextId();
		f.Info = r.p("Info");
		f.Contact = u.Mobile;
		f.Status = "未处理";
		f.CreateTime = now();
		f.CreateMan = u.Id;
		feedback.add(f);
		return ok("提交成功，感谢您的反馈", out.toJsonTree(f));
	}

	/** Keeps each uploaded file under uploads/ by its own name; datas tell the name and the size that arrived. */
	Reply upload(Req r) {
		JsonArray rows = new JsonArray();
		for (ShopServer.Upload f : r.files().values()) {
			String name = Path.of(f.fileName()).getFileName().toString();
			try {
				Files.write(uploads.resolve(name), f.bytes());
			} catch (IOException e) {
				return fail("文件保存失败");
			}
			JsonObject o = new JsonObject();
			o.addProperty("FileName", "/uploads/" + name);
			o.addProperty("Size", f.bytes().length);
			rows.add(o);
		}
		return rows.isEmpty() ? fail("没有收到文件") : json(true, "", null, rows, 1);
	}

	// ---- helpers

	Reply json(boolean ok, String info, JsonElement data, JsonElement datas, int pagecount) {
		JsonObject o = new JsonObject();
		o.addProperty("ok", ok);
		o.addProperty("info", info);
		o.add("data", data == null ? JsonNull.INSTANCE : data);
		o.add("datas", datas == null ? new JsonArray() : datas);
		o.addProperty("pagecount", pagecount);
		return new Reply(200, "application/json; charset=utf-8", out.toJson(o).getBytes(UTF_8));
	}

	Reply ok(String info, JsonElement data) {
		return json(true, info, data, null, 0);
	}

	Reply fail(String info) {
		return json(false, info, null, null, 0);
	}

	Reply list(List<?> items) {
		return json(true, "", null, out.toJsonTree(items), 1);
	}

	/** Ten rows a page; pages start at 1 and pagecount is at least 1. */
	<T> Reply paged(List<T> all, Req r, Function<T, JsonElement> view) {
		int page = Math.max(1, number(r.p("page")));
		JsonArray rows = new JsonArray();
		all.stream().skip((long) (page - 1) * PAGE).limit(PAGE).map(view).forEach(rows::add);
		return json(true, "", null, rows, Math.max(1, (all.size() + PAGE - 1) / PAGE));
	}

	Reply html(String title, String body) {
		String page = "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
				+ "</title><style>body{font-family:sans-serif;margin:12px;color:#333}img{width:100%;margin:6px 0}"
				+ "th{text-align:left;padding:4px 12px 4px 0;color:#888}</style></head><body><h3>" + esc(title)
				+ "</h3>" + body + "</body></html>";
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(UTF_8));
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static Set<String> set(String commaList) {
		return Arrays.stream(commaList.split(",")).map(String::trim).filter(s -> !s.isEmpty())
				.collect(Collectors.toSet());
	}

	/** The whole number a field holds, or -1. */
	static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return -1;
		}
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static Track track(String context, String time) {
		Track t = new Track();
		t.Context = context;
		t.Time = time;
		return t;
	}

	void bump(String id) {
		if (id != null)
			lastId = Math.max(lastId, Long.parseLong(id));
	}

	String nextId() {
		return String.valueOf(++lastId);
	}
}
