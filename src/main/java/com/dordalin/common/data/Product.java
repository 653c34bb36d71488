/*
 * Holds one product parsed from an XML response by SAX callbacks, together with its category
 * ranges, community votes and headlines, and turns these into display strings and drawables.
 * Numeric fields keep PRODUCT_INT_NOT_DEFINED until their attribute is read. Most derived methods
 * check that marker before choosing a "not available" result. For a fdct:headline element, a
 * Headline object is created and receives that element's start and all text until endElement
 * clears mCurrentHeadline. Parceling writes scalar fields and then the headline array in one fixed
 * order that readFromParcel must mirror.
 */
package com.dordalin.common.data;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.common.util.XMLUtil;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Product implements IResponseData
{
    /**
     * Chooses between the two grade drawable tables in getGradeDrawableId, and any value other
     * than eGradeImageSmall uses the normal table.
     */
    public enum GradeImageSize
    {
        eGradeImageSmall,
        eGradeImageNormal
    }

    private static final String TAG = "Product";

    /**
     * These also serve as the attribute names read from fdct:community, so changing them changes
     * what the parser looks for.
     */
    public final static String VOTE_POSITIVE = "positive";
    public final static String VOTE_NEGATIVE = "negative";

    /**
     * Marks a number that was never received, so no real value of -1 can be told apart from a
     * missing one.
     */
    public final static Integer PRODUCT_INT_NOT_DEFINED = -1;

    private String mProductId = null;
    private String mProductUpc = null;
    private String mProductName = null;
    private String mBrand = null;
    private String mImageUrl = null;
    private String mCategory = null;
    private Integer mScore = PRODUCT_INT_NOT_DEFINED;
    private Integer mMinScore = PRODUCT_INT_NOT_DEFINED;
    private Integer mMaxScore = PRODUCT_INT_NOT_DEFINED;
    private Integer mMinCal = PRODUCT_INT_NOT_DEFINED;
    private Integer mMaxCal = PRODUCT_INT_NOT_DEFINED;
    private Integer mAvgCal = PRODUCT_INT_NOT_DEFINED;
    private Integer mPosVotes = PRODUCT_INT_NOT_DEFINED;
    private Integer mNegVotes = PRODUCT_INT_NOT_DEFINED;
    private Integer mTotalVotes = PRODUCT_INT_NOT_DEFINED;
    private Integer mCalories = PRODUCT_INT_NOT_DEFINED;
    private Integer mPortionCalories = PRODUCT_INT_NOT_DEFINED;
    /**
     * Non-null only between the start and end of a fdct:headline element, and while set, all text
     * is forwarded to it.
     */
    private Headline mCurrentHeadline = null;
    private List<Headline> mHeadlines = new ArrayList<Headline>();

    /**
     * Stays an empty string unless a fdct:vote element is seen with fdct:user-community on top of
     * the path stack.
     */
    private String mUserVote = "";

    /**
     * Indexed directly by score, so entry i is used for score i from 1 to 10, and entry 0 covers a
     * missing or out-of-range score. The small table below has the same eleven positions.
     */
    private static final int[] mScoreImagesNormal =
    {
            R.drawable.grade_unavailable, R.drawable.grade_d,
            R.drawable.grade_dp, R.drawable.grade_cm,
            R.drawable.grade_c, R.drawable.grade_cp,
            R.drawable.grade_bm, R.drawable.grade_b,
            R.drawable.grade_bp, R.drawable.grade_am,
            R.drawable.grade_a
    };

    private static final int[] mScoreImagesSmall =
    {
            R.drawable.grade_unavailable_small, R.drawable.grade_d_small, R.drawable.grade_dp_small,
            R.drawable.grade_cm_small, R.drawable.grade_c_small, R.drawable.grade_cp_small, R.drawable.grade_bm_small,
            R.drawable.grade_b_small, R.drawable.grade_bp_small, R.drawable.grade_am_small,
            R.drawable.grade_a_small
    };

    /**
     * The row is the category's score range (max minus min, 0 to 9) and the column is the
     * product's offset from the minimum. Each row has range + 1 entries, holding a band from -2 to
     * +2. For range 4 and offset 3, row {-2,-1,0,+1,+2} gives +1.
     */
    private static int[][] scoreRangeCategories = new int[][]
            {
                    // SCORE RANGE
                    { 0 },
                    { 0, 0 },
                    { -1, 0, +1 },
                    { -1, 0, 0, +1 },
                    { -2, -1, 0, +1, +2 },
                    { -2, -1, 0, 0, +1, +2 },
                    { -2, -1, -1, 0, +1, +1, +2 },
                    { -2, -1, -1, 0, 0, +1, +1, +2 },
                    { -2, -2, -1, -1, 0, +1, +1, +2, +2 },
                    { -2, -2, -1, -1, 0, 0, +1, +1, +2, +2 }, // SCORE
            };

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public Product createFromParcel(Parcel in)
        {
            return new Product(in);
        }

        public Product[] newArray(int size)
        {
            return new Product[size];
        }
    };

    public Product()
    {
    }

    public Product(Parcel in)
    {
        this.readFromParcel(in);
    }

    public String getProductId()
    {
        return this.mProductId;
    }

    public String getProductUpc()
    {
        return this.mProductUpc;
    }

    public String getProductName()
    {
        return this.mProductName;
    }

    public String getBrand()
    {
        return this.mBrand;
    }

    public String getImageUrl()
    {
        return this.mImageUrl;
    }

    public String getCategory()
    {
        return this.mCategory;
    }

    public Integer getCalories()
    {
        return this.mCalories;
    }

    public Integer getScore()
    {
        return this.mScore;
    }

    public List<Headline> getHeadlines()
    {
        return this.mHeadlines;
    }

    public Integer getMinScore()
    {
        return this.mMinScore;
    }

    public Integer getMaxScore()
    {
        return this.mMaxScore;
    }

    public Integer getMinCal()
    {
        return this.mMinCal;
    }

    public Integer getMaxCal()
    {
        return this.mMaxCal;
    }

    public Integer getAvgCal()
    {
        return this.mAvgCal;
    }

    public Integer getPortionCalories()
    {
        return this.mPortionCalories;
    }

    /**
     * Reports whichever of the positive and negative counts is larger.
     */
    public Integer getVotes()
    {
        return Math.max(this.mPosVotes, this.mNegVotes);
    }

    public Integer getTotalVotes()
    {
        return this.mTotalVotes;
    }

    public String getUserVote()
    {
        return this.mUserVote;
    }

    public String getVoteString()
    {
        // The larger side wins and a tie counts as liking. Below ten total votes the raw count is
        // shown, otherwise a rounded percentage, so a total of 0 never reaches the division.
        Resources res = DordalinApp.getApp().getResources();
        String s;

        if (this.mPosVotes < this.mNegVotes) // dont like
        {
            if (this.mTotalVotes < 10)
            {
                s = String.format(res.getString(R.string.dontlikeString), this.mNegVotes, this.mTotalVotes);
            }
            else
            {
                // Multiplying by 100.0 forces floating-point division. With 12 negative out of 15,
                // 1200.0 / 15 gives 80.0, which rounds to 80.
                Integer percent = (int) Math.round((this.mNegVotes * 100.0 / this.mTotalVotes));
                s = String.format(res.getString(R.string.dontlikePercentString), percent);

            }
        }
        else
        // likes or equal
        {
            if (this.mTotalVotes < 10)
            {
                s = String.format(res.getString(R.string.likeString), this.mPosVotes, this.mTotalVotes);
            }
            else
            {
                Integer percent = (int) Math.round((this.mPosVotes * 100.0 / this.mTotalVotes));
                s = String.format(res.getString(R.string.likePercentString), percent);
            }

        }
        return s;
    }

    public Integer getGradeDrawableId(GradeImageSize imageSize)
    {
        int[] gradesArray;
        // Only eGradeImageSmall picks the small table, and every other size falls to the normal
        // one.
        switch (imageSize)
        {
            case eGradeImageSmall:
                gradesArray = mScoreImagesSmall;
                break;

            default:
                gradesArray = mScoreImagesNormal;

        }

        int index = 0;
        // Scores 1 to 10 index the table directly, while the marker, 0, negatives and anything
        // above 10 fall back to index 0, so score 7 uses entry 7 and score 12 uses entry 0.
        if ((this.mScore != PRODUCT_INT_NOT_DEFINED) && (this.mScore > 0) && (this.mScore <= 10))
        {
            index = mScore;
        }

        return gradesArray[index];
    }

    public Integer getVotesDrawableId()
    {

        // No votes or an undefined total gives the grey heart. Otherwise a tie or a positive
        // majority gives the green heart, and a negative majority gives the broken one.
        if ((this.mTotalVotes == PRODUCT_INT_NOT_DEFINED) || (this.mTotalVotes == 0))
        {
            return R.drawable.heart_grey;
        }
        else if (this.mPosVotes >= this.mNegVotes)
        {
            return R.drawable.heart_green;
        }
        else
        {
            return R.drawable.heart_broken;
        }

    }

    public boolean isCategoryGradable()
    {
        // Both bounds are needed because getRelativeScoreString measures the score as an offset
        // within them.
        if ((this.mMinScore != PRODUCT_INT_NOT_DEFINED) && (this.mMaxScore != PRODUCT_INT_NOT_DEFINED))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean isCategoryCaloriable()
    {
        // All three values are needed, since the relative calorie text compares the product
        // against the category average within the min to max range.
        if ((this.mMinCal != PRODUCT_INT_NOT_DEFINED) && (this.mMaxCal != PRODUCT_INT_NOT_DEFINED) && (this.mAvgCal != PRODUCT_INT_NOT_DEFINED))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Calories and portion calories are written before the vote counts, which differs from the
        // field declaration order, and readFromParcel follows this order.
        dest.writeString(this.mProductId);
        dest.writeString(this.mProductUpc);
        dest.writeString(this.mProductName);
        dest.writeString(this.mBrand);
        dest.writeString(this.mImageUrl);
        dest.writeString(this.mCategory);
        // writeInt unboxes each Integer, so the marker -1 is written like any other number and
        // restored as is.
        dest.writeInt(this.mScore);
        dest.writeInt(this.mMinScore);
        dest.writeInt(this.mMaxScore);
        dest.writeInt(this.mMinCal);
        dest.writeInt(this.mMaxCal);
        dest.writeInt(this.mAvgCal);
        dest.writeInt(this.mCalories);
        dest.writeInt(this.mPortionCalories);
        dest.writeInt(this.mPosVotes);
        dest.writeInt(this.mNegVotes);
        dest.writeInt(this.mTotalVotes);
        dest.writeString(this.mUserVote);

        // This process ensures HeadLine objects are dumped correctly, since List<Headline> is converted to Parcelable[]
        // of correct size
        Parcelable[] tempHeadlines = new Parcelable[this.mHeadlines.size()];
        // The list is copied into a plain Parcelable array of exact size, because
        // writeParcelableArray takes an array.
        for (int i = 0; i < this.mHeadlines.size(); i++)
        {
            tempHeadlines[i] = this.mHeadlines.get(i);
        }

        dest.writeParcelableArray(tempHeadlines, flags);
    }

    public void readFromParcel(Parcel in)
    {
        this.mProductId = in.readString();
        this.mProductUpc = in.readString();
        this.mProductName = in.readString();
        this.mBrand = in.readString();
        this.mImageUrl = in.readString();
        this.mCategory = in.readString();
        this.mScore = in.readInt();
        this.mMinScore = in.readInt();
        this.mMaxScore = in.readInt();
        this.mMinCal = in.readInt();
        this.mMaxCal = in.readInt();
        this.mAvgCal = in.readInt();
        this.mCalories = in.readInt();
        this.mPortionCalories = in.readInt();
        this.mPosVotes = in.readInt();
        this.mNegVotes = in.readInt();
        this.mTotalVotes = in.readInt();
        this.mUserVote = in.readString();

        // This class's loader is passed so the Headline entries can be recreated, and each entry
        // is cast back to Headline.
        Parcelable[] tempHeadlines = in.readParcelableArray(getClass().getClassLoader());

        this.mHeadlines = new ArrayList<Headline>();
        for (Parcelable h : tempHeadlines)
        {
            this.mHeadlines.add((Headline) h);
        }
    }

    public String getRelativeCalorieString()
    {
        Resources res = DordalinApp.getApp().getResources();
        String string;

        // Equal max and min would make the range zero and the division below undefined, so that
        // case also gives the not-available text.
        if ((this.getCalories() == PRODUCT_INT_NOT_DEFINED) || !this.isCategoryCaloriable()
                || this.getMaxCal().equals(this.getMinCal()))
        {
            string = res.getString(R.string.caloriesNotAvailable);
        }
        else
        {
            /*
             * Note: This implementation is very much like getRelativeScoreString, then why aren't we using it here?
             *       Although a similar formula, we are doing something slightly different here, which makes things a little tricky.
             *       
             * Step 1: Figure out what is the range of calorie values
             */
            Double range = (double) (this.getMaxCal() - this.getMinCal());

            /*
             * Step 2: Figure out the relative position of this product's calories in the calories range for this category
             */
            Double pos = (this.getCalories() - this.getMinCal()) / range;

            // In order to score this relative to the average, need to figure out the relative position of the average of this category (what was it?)
            Double avg_pos = (this.getAvgCal() - this.getMinCal()) / range;

            // Now we need to figure out where this product is relative to the average of this category.

            Double diff = pos - avg_pos;
            // Positions are fractions of the category range. For min 100, max 300, avg 200 and 150
            // calories, pos is 0.25, avg_pos is 0.5 and diff is -0.25, which falls in the 0.1 to
            // 0.3 band and gives score -1.
            Integer score = 0;
            /*
             * Step 3: Just do some magic.
             *  diff  score  status----------------------------------------------------------
             *  <=.1                      Average
             *  >=.1 and <=.3             Better or Worse
             *  >=.3                      Much worse or much better
             */
            if (Math.abs(diff) <= 0.1)
            {
                // Average
                score = 0;
            }
            else if (Math.abs(diff) <= 0.3)
            {
                // Worse, or better though
                score = (pos < avg_pos) ? -1 : +1;
            }
            else
            {
                // much worse, or much better
                score = (pos < avg_pos) ? -2 : +2;
            }

            /*
             * Get the string relating to this score
             */
            switch (score * -1)
            {
                // The score is negated before the switch because fewer calories count as better,
                // so the earlier -1 example arrives as +1 and shows caloriesBetter, and +2 (far
                // above average) shows caloriesMuchWorse.
                case (-2):
                    string = res.getString(R.string.caloriesMuchWorse);
                    break;
                case (-1):
                    string = res.getString(R.string.caloriesWorse);
                    break;
                case (0):
                    string = res.getString(R.string.caloriesAverage);
                    break;
                case (+1):
                    string = res.getString(R.string.caloriesBetter);
                    break;
                case (+2):
                    string = res.getString(R.string.caloriesMuchBetter);
                    break;
                default:
                    string = res.getString(R.string.caloriesNotAvailable);
            }

        } // if exist calories information
        return string;
    }

    public String getRelativeScoreString()
    {
        Resources res = DordalinApp.getApp().getResources();
        String string;

        // Only the score itself is checked here; the category bounds are read as they are, marker
        // included.
        if (this.getScore() == PRODUCT_INT_NOT_DEFINED)
        {
            string = res.getString(R.string.scoreNotAvailable);
        }
        else
        {
            Integer score, range, idx;
            // Both values are offsets from the category minimum. For min 2, max 8 and score 5, the
            // offset is 3 and the range is 6, and row 6 column 3 holds 0, which gives
            // scoreAverage.
            score = this.getScore() - this.getMinScore();
            range = this.getMaxScore() - this.getMinScore();

            // Each row of the table only holds range + 1 entries
            if ((score < 0) || (score > 9) || (range < 0) || (range > 9) || (score > range))
            {
                // Outside the table the raw offset goes to the switch instead, so an offset of 0,
                // 1 or 2 still picks a string and any other value gives scoreNotAvailable.
                idx = score;
                DordalinApp.wtfLog(TAG, "Invalid score/range");
                // There should be 10 possible values for each score. We should never get here
            }
            else
            {
                idx = scoreRangeCategories[range][score];
            }
            // The cases follow the table's bands: -2 is much worse, 0 is average and +2 is much
            // better.
            switch (idx)
            {
                case (-2): // much worse
                    string = res.getString(R.string.scoreMuchWorse);
                    break;
                case (-1): // worse
                    string = res.getString(R.string.scoreWorse);
                    break;
                case (0): // average
                    string = res.getString(R.string.scoreAverage);
                    break;
                case (1): // Somewhat better
                    string = res.getString(R.string.scoreBetter);
                    break;
                case (2): // best
                    string = res.getString(R.string.scoreMuchBetter);
                    break;
                default:
                    string = res.getString(R.string.scoreNotAvailable);
            }
        }
        return string;
    }



    @Override
    public void startElement(Stack<String> path, String localName, String qName, Attributes attributes) throws SAXException
    {
        // Chooses by qualified name. Each integer attribute is read through
        // XMLUtil.saxReadIntegerAttribute with the marker as the default.
        if (qName.compareTo("fdct:product") == 0)
        {
            this.mProductId = attributes.getValue("id");
            this.mProductUpc = attributes.getValue("upc");
            this.mProductName = attributes.getValue("name");
            this.mBrand = attributes.getValue("brand");
            this.mImageUrl = attributes.getValue("image");
        }
        else if (qName.compareTo("fdct:serving") == 0)
        {
            this.mCalories = XMLUtil.saxReadIntegerAttribute(attributes, "calories", PRODUCT_INT_NOT_DEFINED);
            this.mPortionCalories = XMLUtil.saxReadIntegerAttribute(attributes, "portion-calories", PRODUCT_INT_NOT_DEFINED);
        }
        else if (qName.compareTo("fdct:grade") == 0)
        {
            this.mScore = XMLUtil.saxReadIntegerAttribute(attributes, "score", PRODUCT_INT_NOT_DEFINED);
        }
        else if (qName.compareTo("fdct:community") == 0)
        {
            this.mNegVotes = XMLUtil.saxReadIntegerAttribute(attributes, VOTE_NEGATIVE, PRODUCT_INT_NOT_DEFINED);
            this.mPosVotes = XMLUtil.saxReadIntegerAttribute(attributes, VOTE_POSITIVE, PRODUCT_INT_NOT_DEFINED);

            // The total is set only when both counts are defined; otherwise it keeps its earlier
            // value, which is the marker for a fresh object.
            if (mNegVotes != null && mNegVotes != PRODUCT_INT_NOT_DEFINED &&
                    mPosVotes != null && mPosVotes != PRODUCT_INT_NOT_DEFINED)
            {
                this.mTotalVotes = this.mPosVotes + this.mNegVotes;
            }
        }
        else if (qName.compareTo("fdct:user-community") == 0)
        {
            // Nothing to do
        }
        else if (qName.compareTo("fdct:vote") == 0)
        {
            // The same element name could occur elsewhere, so the value is taken only when
            // fdct:user-community is on top of the path stack.
            if ("fdct:user-community".equals(path.peek()))
            {
                this.mUserVote = attributes.getValue("value");
            }
        }
        else if (qName.compareTo("fdct:product-category") == 0)
        {
            this.mMinScore = XMLUtil.saxReadIntegerAttribute(attributes, "min-score", PRODUCT_INT_NOT_DEFINED);
            this.mMaxScore = XMLUtil.saxReadIntegerAttribute(attributes, "max-score", PRODUCT_INT_NOT_DEFINED);
            this.mMinCal = XMLUtil.saxReadIntegerAttribute(attributes, "min-cal", PRODUCT_INT_NOT_DEFINED);
            this.mMaxCal = XMLUtil.saxReadIntegerAttribute(attributes, "max-cal", PRODUCT_INT_NOT_DEFINED);
            this.mAvgCal = XMLUtil.saxReadIntegerAttribute(attributes, "avg-cal", PRODUCT_INT_NOT_DEFINED);
        }
        else if (qName.compareTo("fdct:headline") == 0)
        {
            // The new Headline receives this start element itself and is added at once, so
            // headlines keep document order and later text reaches it through characters.
            this.mCurrentHeadline = new Headline();
            this.mCurrentHeadline.startElement(path, localName, qName, attributes);
            this.mHeadlines.add(this.mCurrentHeadline);
        }
        else if (qName.compareTo("fdct:headline-list") == 0)
        {
            // Nothing to do here
        }
        else
        {
            DordalinApp.warningLog(TAG, String.format("unidentified element: %s", qName));
        }
    }

    @Override
    public void endElement(Stack<String> path, String localName, String qName) throws SAXException
    {
        if (qName.compareTo("fdct:headline") == 0)
        {
            // Clearing the field stops later text from going to a finished headline, so it can
            // reach the category or be logged.
            this.mCurrentHeadline = null;
        }
    }

    @Override
    public void characters(Stack<String> path, String data) throws SAXException
    {
        // An open headline takes priority, so text under it never reaches the category check
        // below.
        if (this.mCurrentHeadline != null)
        {
            this.mCurrentHeadline.characters(path, data);
        }
        else if (path.peek().compareTo("fdct:product-category") == 0)
        {
            // Category text is passed with the value built so far, since SAX may deliver one
            // element's text in several calls.
            this.mCategory = XMLUtil.constructXmlString(this.mCategory, data);

        }
        else
        {
            // Text elsewhere, such as whitespace between elements, is only logged.
            DordalinApp.warningLog(TAG, String.format("charecters not expected: %s", path.peek()));
        }
    }


}
