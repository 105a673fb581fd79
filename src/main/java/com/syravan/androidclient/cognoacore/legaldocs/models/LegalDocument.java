/*
 * Holds one legal document for the app layer, built from a network model. The title and URL are
 * copied as given, while the icon and open-as strings are parsed into enum values. Setters replace
 * single fields after construction.
 */
package com.syravan.androidclient.cognoacore.legaldocs.models;

import android.text.TextUtils;

import com.syravan.androidclient.cognoanetwork.legaldocs.models.LegalDocumentModel;

import java.util.Locale;

public class LegalDocument {

    private String docTitle;
    private IconType docIcon;
    private DocType docType;
    private String docUrl;

    public LegalDocument(LegalDocumentModel legalDocumentModel) {
        docTitle = legalDocumentModel.getDocTitle();
        // The constructor relies on the two parsing helpers below, so a bad icon or open-as value
        // makes construction itself throw.
        docIcon = getIconType(legalDocumentModel.getDocIcon());
        docType = getDocType(legalDocumentModel.getDocOpenAs());
        docUrl = legalDocumentModel.getDocUrl();
    }

    public String getTitle() {
        return docTitle;
    }

    public void setTitle(String title) {
        this.docTitle = title;
    }

    public IconType getIconType() {
        return docIcon;
    }

    /**
     * Upper-cases with Locale.ROOT so matching does not depend on the device locale; for example
     * "shield" becomes SHIELD. Null or empty gives UNKNOWN, while unmatched text such as "pdf"
     * throws IllegalArgumentException from Enum.valueOf.
     */
    public IconType getIconType(String value) {
        return TextUtils.isEmpty(value) ? IconType.UNKNOWN : Enum.valueOf(IconType.class, value.toUpperCase(Locale.ROOT));
    }

    public void setIconType(IconType iconType) {
        this.docIcon = iconType;
    }

    public DocType getDocType() {
        return docType;
    }

    /**
     * Same rule as the icon parser: "url" maps to URL, null or empty maps to UNKNOWN, and any
     * other unmatched name throws IllegalArgumentException.
     */
    public DocType getDocType(String value) {
        return TextUtils.isEmpty(value) ? DocType.UNKNOWN : Enum.valueOf(DocType.class, value.toUpperCase(Locale.ROOT));
    }

    public void setDocType(DocType docType) {
        this.docType = docType;
    }

    public String getUrl() {
        return docUrl;
    }

    public void setUrl(String url) {
        this.docUrl = url;
    }

    /**
     * Parsing uses valueOf on constant names, not mLowerName, so each constant name must stay the
     * uppercase form of its incoming string.
     */
    public enum IconType {
        DOC("doc"),
        SHIELD("shield"),
        TERMS("terms"),
        UNKNOWN("unknown");

        private final String mLowerName;

        IconType(String lowerName) {
            this.mLowerName = lowerName;
        }

        public String getLowerName() {
            return mLowerName;
        }
    }

    public enum DocType {
        PDF("pdf"),
        URL("url"),
        UNKNOWN("unknown");

        private final String mLowerName;

        DocType(String lowerName) {
            this.mLowerName = lowerName;
        }

        public String getLowerName() {
            return mLowerName;
        }
    }
}
