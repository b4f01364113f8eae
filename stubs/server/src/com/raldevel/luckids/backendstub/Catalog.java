// Stand-in for the app's backend (service.app.example/api): the catalogue read from catalog.json.
package com.raldevel.luckids.backendstub;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** The fixed part of the stand-in's state, as written in catalog.json. */
final class Catalog {
    Pay pay;
    Qiniu qiniu;
    String defaultAvatar;
    List<Category> categories;
    List<Product> products;
    List<Banner> banners;
    Map<String, Banner> streamers;
    List<Promotion> promotions;
    Map<String, List<String>> hotWords;
    Selects groupSelects;
    List<GroupSeed> groups;
    List<CouponSeed> coupons;
    List<CertificateSeed> certificates;

    static Catalog load() {
        try (InputStream in = Catalog.class.getResourceAsStream("/catalog.json")) {
            if (in == null) {
                throw new IllegalStateException("catalog.json is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, Catalog.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read catalog.json", e);
        }
    }

    Product product(String itemNo) {
        for (Product p : products) {
            if (p.itemNo.equals(itemNo)) {
                return p;
            }
        }
        return null;
    }

    Category category(int id) {
        for (Category c : categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    CertificateSeed certificate(int categoryId) {
        for (CertificateSeed c : certificates) {
            if (c.categoryId == categoryId) {
                return c;
            }
        }
        return null;
    }

    static final class Pay {
        String appId;
        String partnerId;
    }

    static final class Qiniu {
        String accessKey;
        String bucket;
    }

    static final class Category {
        int id;
        String categoryName;
    }

    static final class Product {
        String itemNo;
        int categoryId;
        String title;
        String description;
        String tags;
        int ageMin;
        int ageMax;
        int lessonMinutes;
        List<String> pics;
        List<String> images;
        String video;
        List<AgeNature> ageNature;
        List<LessonNature> lessonNature;
        List<GroupNature> groupNature;
        List<Sku> skus;

        Sku sku(String skuNo) {
            for (Sku s : skus) {
                if (s.skuNo.equals(skuNo)) {
                    return s;
                }
            }
            return null;
        }

        AgeNature age(int id) {
            for (AgeNature a : ageNature) {
                if (a.ageId == id) {
                    return a;
                }
            }
            return null;
        }

        LessonNature lesson(int id) {
            for (LessonNature l : lessonNature) {
                if (l.lessonId == id) {
                    return l;
                }
            }
            return null;
        }

        GroupNature group(int id) {
            for (GroupNature g : groupNature) {
                if (g.groupId == id) {
                    return g;
                }
            }
            return null;
        }

        String firstPic() {
            return pics == null || pics.isEmpty() ? "" : pics.get(0);
        }
    }

    static final class AgeNature {
        int ageId;
        String ageName;
    }

    static final class LessonNature {
        int lessonId;
        String lessonName;
        int lessonCount;
    }

    static final class GroupNature {
        int groupId;
        String groupName;
        int minCount;
        int maxCount;
    }

    static final class Sku {
        String skuNo;
        int ageId;
        int lessonId;
        int groupId;
        BigDecimal price;
        BigDecimal originalPrice;
    }

    static final class Banner {
        String image;
        String type;
        String value;
    }

    static final class Promotion {
        String title;
        String desc;
        List<String> items;
    }

    static final class NameValue {
        String name;
        int value;
    }

    static final class Selects {
        List<NameValue> weeks;
        List<NameValue> ages;
    }

    static final class GroupSeed {
        String groupNo;
        String itemNo;
        String skuNo;
        String sponsor;
        String location;
        String teachLocationAlias;
        String teachLocation;
        int startInDays;
        String startClock;
        List<String> members;
        int joinJurisdiction;
    }

    static final class CouponSeed {
        String name;
        BigDecimal threshold;
        BigDecimal reduction;
        int validDays;
        String validFrom;
        String validUntil;
    }

    static final class CertificateSeed {
        int categoryId;
        String institutionName;
        String image;
        String context;
    }
}
