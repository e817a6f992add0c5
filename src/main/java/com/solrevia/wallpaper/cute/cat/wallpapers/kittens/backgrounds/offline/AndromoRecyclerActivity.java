/*
 * Turns the base screen into a vertical list of the configured screens. The base onCreate runs
 * first and sets photo_index_main through the overridden setContentLayout, so R.id.recycler exists
 * when it is looked up. The adapter reads getActivityClasses() once, and each row is a plain
 * one-line text view.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A list of the configured screens, one row each under its "<name>_activity_title" string. A tap
 * opens that screen.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Must come before findViewById, because the base onCreate is what sets the layout holding the
    // recycler.
    super.onCreate(savedInstanceState);
    final String[] screens = getActivityClasses();
    RecyclerView recycler = findViewById(R.id.recycler);
    recycler.setLayoutManager(new LinearLayoutManager(this));
    recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
            .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((TextView) holder.itemView).setText(getResources().getIdentifier(
            screens[position] + "_activity_title", "string", getPackageName()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // For the entry "Gallery224888" the target class is the app package plus
            // ".Gallery224888".
            Intent intent = new Intent().setClassName(AndromoRecyclerActivity.this,
                getPackageName() + "." + screens[position]);
            ActivityLauncher.start(AndromoRecyclerActivity.this, intent);
          }
        });
      }

      @Override
      public int getItemCount() {
        // The row count is the array length, so an empty array leaves the list empty.
        return screens.length;
      }
    });
  }

  @Override
  protected void setContentLayout() {
    setContentView(R.layout.photo_index_main);
  }
}
