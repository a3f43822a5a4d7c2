# The same step as in cukes_steps.rb: a duplicate.
Then(/^the cukes are fresh$/) do
  @fresh = false
end
