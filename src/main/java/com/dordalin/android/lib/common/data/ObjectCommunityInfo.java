/*
 * Tracks community statistics for one object (vote, follow and post counts) together with the
 * current user's own vote, flag, follow and block state. Counts come from an fdct:community-info
 * element and user state from fdct:user-community-values, both read in startElement. After that,
 * updateUserRelationChange, incPostCount and decPostCount adjust the same fields locally to
 * reflect a user action. The vote, follow and post changes clamp their counts at zero. The whole
 * state round-trips through a Parcel, with booleans as 1/0 ints and the vote as its text.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.XMLUtil;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ObjectCommunityInfo implements IResponseData
{
  private String             mObjectType        = null;
  private String             mObjectId          = null;
  private int                mVotePositiveCount = 0;
  private int                mVoteNegativeCount = 0;
  private int                mFollowCount       = 0;
  private int                mPostCount         = 0;
  
  /**
   * Starts as eNone, so writeToParcel can call getText on it even for an object that was never
   * parsed.
   */
  private CommunityVoteType  mUserVote          = CommunityVoteType.eNone;
  private boolean            mUserFlag          = false;
  private boolean            mUserFollow        = false;
  private boolean            mUserBlock         = false;
  
  
  public ObjectCommunityInfo() 
  {
  } 
  
  public ObjectCommunityInfo(Parcel in) 
  {
    readFromParcel(in);
  }
  
  public String getObjectType() 
  {
    return mObjectType;
  }  
  
  public String getObjectId() 
  {
    return mObjectId;
  }
  
  public int getVotePositiveCount() 
  {
    return mVotePositiveCount;
  }
  
  public int getVoteNegativeCount() 
  {
    return mVoteNegativeCount;
  }
  
  public int getPostCount() 
  {
    return mPostCount;
  }
  
  public int getFolllowCount() 
  {
    return mFollowCount;
  }
  
  public CommunityVoteType getUserVote() 
  {
    return mUserVote;
  }
  
  public boolean getUserFollow() 
  {
    return mUserFollow;
  }
  
  public boolean getUserBlock() 
  {
    return mUserBlock;
  }
  
  public boolean getUserFlag() 
  {
    return mUserFlag;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) 
  {
    dest.writeString(mObjectType);
    dest.writeString(mObjectId);
    dest.writeInt(mVotePositiveCount);
    dest.writeInt(mVoteNegativeCount);
    dest.writeInt(mFollowCount);
    dest.writeInt(mPostCount);
    dest.writeString(mUserVote.getText());
    // Booleans are written as ints; readFromParcel treats any nonzero value as true.
    dest.writeInt(mUserFlag ? 1 : 0);
    dest.writeInt(mUserFollow ? 1 : 0);
    dest.writeInt(mUserBlock ? 1 : 0);
  }  
  
  public void readFromParcel(Parcel in) 
  {
    mObjectType        = in.readString();
    mObjectId          = in.readString();
    mVotePositiveCount = in.readInt();
    mVoteNegativeCount = in.readInt();
    mFollowCount       = in.readInt();
    mPostCount         = in.readInt();
    mUserVote          = CommunityVoteType.fromString(in.readString());
    mUserFlag          = in.readInt() != 0;
    mUserFollow        = in.readInt() != 0;
    mUserBlock         = in.readInt() != 0;
  }
  
  @Override
  public IResponseData startElement(Stack<String> elementStack, String uri,
      String elementName, Attributes attributes) throws SAXException 
  {
    String value;
    
    if (elementName.compareTo("fdct:community-info") == 0)
    {
      mObjectType        = attributes.getValue("type");
      mObjectId          = attributes.getValue("id");
      // Missing count attributes default to 0 rather than null, since the fields are primitive
      // ints.
      mVotePositiveCount = XMLUtil.saxReadIntegerAttribute(attributes, "num-vote-positive", 0);
      mVoteNegativeCount = XMLUtil.saxReadIntegerAttribute(attributes, "num-vote-negative", 0);
      mFollowCount       = XMLUtil.saxReadIntegerAttribute(attributes, "num-follow", 0);
      mPostCount         = XMLUtil.saxReadIntegerAttribute(attributes, "num-posts", 0);
    }
    else if (elementName.compareTo("fdct:user-community-values") == 0)
    {
      mUserVote   = CommunityVoteType.fromString(attributes.getValue("vote"));
            
      value       = attributes.getValue("flag");
      // Only a case-insensitive "true" sets a flag; a missing attribute or any other text gives
      // false.
      mUserFlag   = value == null ? false : (value.compareToIgnoreCase("true") == 0);

      value       = attributes.getValue("follow");
      mUserFollow = value == null ? false : (value.compareToIgnoreCase("true") == 0);
      
      value       = attributes.getValue("block");
      mUserBlock  = value == null ? false : (value.compareToIgnoreCase("true") == 0);
    }
    
    return null;
  }

  /**
   * changeType picks which relation changed and changeFlag says how. For votes, changeFlag is the
   * positive or negative vote text or "delete". For follow and block, a null changeFlag means the
   * relation was added and "delete" means it was removed. Any other text leaves the state
   * unchanged.
   */
  public void updateUserRelationChange(CommunityRelationType changeType, String changeFlag)
  {
    switch(changeType)
    {
      case eVote:
        // Switching sides moves one count to the other. For example, positive 5 and negative 2
        // with a current negative vote become positive 6 and negative 1, with the vote set to
        // ePositive.
        if (changeFlag.compareToIgnoreCase(CommunityVoteType.ePositive.getText()) == 0)
        {
          if (mUserVote == CommunityVoteType.eNegative)
            mVoteNegativeCount--;
            
          mVotePositiveCount++;
          mUserVote = CommunityVoteType.ePositive;
        }
        else if (changeFlag.compareToIgnoreCase(CommunityVoteType.eNegative.getText()) == 0)
        {
          if (mUserVote == CommunityVoteType.ePositive)
            mVotePositiveCount--;
            
          mVoteNegativeCount++;
          mUserVote = CommunityVoteType.eNegative;
        }
        else if (changeFlag.compareToIgnoreCase("delete") == 0)
        {          
          if (mUserVote == CommunityVoteType.ePositive)
            mVotePositiveCount--;
          else if (mUserVote == CommunityVoteType.eNegative)
            mVoteNegativeCount--;
            
          mUserVote = CommunityVoteType.eNone;
        }
        
        // Clamps so that a removal never leaves a negative count, for example a "delete" arriving
        // when the local count is already 0.
        if (mVotePositiveCount < 0)
          mVotePositiveCount = 0;
        
        if (mVoteNegativeCount < 0)
          mVoteNegativeCount = 0;
        
        break;
        
      case eFollow:
        if (changeFlag == null)
        {
          mUserFollow = true;
          mFollowCount++;
        }
        else if (changeFlag.compareToIgnoreCase("delete") == 0)
        {
          mUserFollow = false;
          mFollowCount--;
        }
        
        if (mFollowCount < 0)
          mFollowCount = 0;
        
        break;
       
      // Flag is set-only: changeFlag is ignored and nothing here clears it.
      case eFlag:
        mUserFlag = true;
        break;
        
      case eBlock:
        if (changeFlag == null)
          mUserBlock = true;
        else if (changeFlag.compareToIgnoreCase("delete") == 0)
          mUserBlock = false;
        
        break;
        
      default:
        break;
    }
  }
  
  public void incPostCount() 
  {
    mPostCount++;
  }
  
  public void decPostCount() 
  {
    // Decrements, then clamps, so calling this at 0 leaves 0.
    mPostCount--;
    
    if (mPostCount < 0)
      mPostCount = 0;
  }
  
  @Override
  public void endElement(Stack<String> elementStack, String uri,
      String leafValue, String elementName) throws SAXException 
  {
  }

  @Override
  public int describeContents() 
  {
    return 0;
  }
  
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
  {
    @Override
    public ObjectCommunityInfo createFromParcel(Parcel in) 
    {
      return new ObjectCommunityInfo(in);
    }

    @Override
    public ObjectCommunityInfo[] newArray(int size) 
    {
        return new ObjectCommunityInfo[size];
    }
  };
}
